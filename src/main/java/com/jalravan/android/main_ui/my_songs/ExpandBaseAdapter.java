/*
 * Adapts two parallel lists to an ExpandableListView: group maps keyed by G_TEXT, and per-group
 * lists of child maps keyed by C_TITLE, C_TEXT, C_IMG and C_ID. The group at index i of groups is
 * shown with the children at index i of children. Children use one of two layouts. Normal rows
 * fill childitem through a ViewHolder and load a cover image. When the first child of group 0 has
 * "type" equal to "empty", every child of that group instead shows create_song_layout, whose click
 * opens ChoseRunLineActivity.
 */
package com.jalravan.android.main_ui.my_songs;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.ChoseRunLineActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandBaseAdapter extends BaseExpandableListAdapter {

    /**
     * These starting values are replaced by the constructor's lists, which are used as given.
     * groups.get(i) must line up with children.get(i).
     */
    List<Map<String,String>> groups = new ArrayList<>();
    List<List<Map<String,String>>> children = new ArrayList<>();
    private final static String GROUP_TEXT_KEY = "G_TEXT";
    private final static String CHILD_TITLE_KEY = "C_TITLE";
    private final static String CHILD_TEXT_KEY = "C_TEXT";
    private final static String CHILD_IMG_KEY = "C_IMG";
    private final static String CHILD_ID_KEY = "C_ID";

    /**
     * The two child view types match getChildTypeCount returning 2, so the list only recycles a
     * view into a slot of the same type.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_EMPTY = 1;

    Context context;
    /**
     * A single holder field is reassigned on every getChildView call and is valid only for the
     * view being bound at that moment.
     */
    ViewHolder viewHolder;
    public ExpandBaseAdapter(Context context, List<Map<String,String>> mGroup,
                             List<List<Map<String,String>>> mChildren){

        this.groups = mGroup;
        this.children = mChildren;
        this.context = context;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Only group 0 is checked, and only the "type" entry of its first child, so every child of
        // that group gets the same type. A missing "type" key makes equals throw
        // NullPointerException, and a group 0 with no children throws IndexOutOfBoundsException.
        if(groupPosition == 0){
            String type = children.get(groupPosition).get(0).get("type");
            if(type.equals("empty")){
                return TYPE_EMPTY;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    //获取每组下面标题的View

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null){
            LayoutInflater inflater_group = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater_group.inflate(R.layout.groupitem, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.groupText);
        // The header text is the group's G_TEXT value, read through getGroup.
        textView.setText(getGroup(groupPosition).toString());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.groupBox);
        // The arrow icon shows the expanded state: groupdown when the group is open and right_icon
        // when it is closed.
        if (isExpanded){
            imageView.setBackgroundResource(R.drawable.groupdown);
        }else{
            imageView.setBackgroundResource(R.drawable.right_icon);
        }
        return convertView;
    }

    @Override
    //获取每组
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A group map without G_TEXT makes toString throw NullPointerException.
        return groups.get(groupPosition).get(GROUP_TEXT_KEY).toString();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView,ViewGroup parent) {
        int type = getChildType(groupPosition,childPosition);
        // Normal children read all four keys, and any missing key makes toString throw
        // NullPointerException.
        if(type == TYPE_NORMAL){
            // A new view gets a ViewHolder stored as its tag. A recycled view reuses that holder,
            // so findViewById is skipped.
            if (convertView == null){
                LayoutInflater inflater_group = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater_group.inflate(R.layout.childitem, null);
                viewHolder = new ViewHolder();
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.child_title);
                viewHolder.contentText = (TextView) convertView.findViewById(R.id.child_text);
                viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.childImageView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.titleText.setText(children.get(groupPosition).get(childPosition).get(CHILD_TITLE_KEY).toString());//标题
            viewHolder.contentText.setText(children.get(groupPosition).get(childPosition).get(CHILD_TEXT_KEY).toString());//内容
            String imageUrl = children.get(groupPosition).get(childPosition).get(CHILD_IMG_KEY).toString();
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(viewHolder.coverImage,imageUrl);

            // Stores the child's C_ID under a keyed tag. The R.drawable.ic_launcher id serves only
            // as a unique resource key, kept separate from the ViewHolder tag.
            convertView.setTag(R.drawable.ic_launcher,children.get(groupPosition).get(childPosition).get(CHILD_ID_KEY).toString());
        }else {
            // Empty-type rows inflate create_song_layout once. A recycled view is returned
            // unchanged because it carries no per-child data.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.create_song_layout, parent, false);
                convertView.setTag(new CreateSongHolder(convertView));
            }
        }
        return convertView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so they repeat from one group to the next.
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition).get(CHILD_TITLE_KEY).toString();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static class ViewHolder{
        TextView titleText;
        TextView contentText;
        ImageView coverImage;
    }

    /**
     * An inner, non-static class so that it can pass the enclosing adapter to its click listener.
     * The click listener is attached once, when the view is first created.
     */
    class CreateSongHolder{
        View itemView;

        public CreateSongHolder(View itemView) {
            this.itemView = itemView;
            this.itemView.setOnClickListener(new CreateSongClickListener(this, ExpandBaseAdapter.this));
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class CreateSongClickListener implements View.OnClickListener {
        final ExpandBaseAdapter.CreateSongHolder holder;
        final ExpandBaseAdapter adapter;

        CreateSongClickListener(ExpandBaseAdapter.CreateSongHolder holder, ExpandBaseAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Starts ChoseRunLineActivity from the adapter's context, which is the one given to
            // the constructor.
            adapter.context.startActivity(new Intent(adapter.context, ChoseRunLineActivity.class));
        }
    }
}
