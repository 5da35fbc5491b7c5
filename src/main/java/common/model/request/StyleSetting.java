/*
 * Request body with height, gender and style names; height is a boxed Integer, so it can be null.
 */
package common.model.request;

// {
// "height": 170,
// "gender": "male",
// "styles": ["EDM", "Rock"]
// }
public class StyleSetting {
    public Integer height;

    public String gender;

    public String[] styles;

    public StyleSetting(Integer height, String gender, String[] styles) {
        this.height = height;
        this.gender = gender;
        this.styles = styles;
    }
}
