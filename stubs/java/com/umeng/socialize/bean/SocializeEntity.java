// Stand-in for Umeng social's entity: whether it is set up, and which platforms are authorized.
package com.umeng.socialize.bean;

import java.util.EnumSet;
import java.util.Set;

public class SocializeEntity {

    public boolean mInitialized;
    public final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
}
