/*
 * Holds one shared API base string and joins it with sub-paths and optional query strings to build
 * full request URLs.
 */
package common.network;

public class ApiPathResolver {
  private static ApiPathResolver INSTANCE;
  private String apiBase;

  public void setApiBase(String apiBase) {
    this.apiBase = apiBase;
  }

  public static ApiPathResolver getInstance() {
    if (INSTANCE == null) INSTANCE = new ApiPathResolver();
    return INSTANCE;
  }

  public String getApiBase() {
    return apiBase;
  }

  /**
   * Adds a slash only when subPath lacks one, so base "b" with "a" or "/a" both give "b/a".
   */
  public String getApiUrl(String subPath) {
    return subPath.startsWith("/") ? apiBase + subPath : apiBase + "/" + subPath;
  }

  /**
   * Joins with "?" as given: ("s", "k=1") gives base + "/s?k=1".
   */
  public String getApiUrl(String subPath, String queryString) {
    return getApiUrl(subPath + "?" + queryString);
  }
}
