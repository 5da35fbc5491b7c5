/*
 * Profile reply that inherits code and msg from BaseResponse and adds obj, which holds nickname,
 * member id, photo and points.
 */
package common.model.response;

/**
 * 
 * 我的首页个人信息请求返回的消息体
 *
 */
public class MyProfile extends BaseResponse {
    // {"msg":"OK","code":200,"obj":{"nickName":"...","memberId":1001,"photo":"..."}}
    Obj obj;

    /**
     * obj stays null unless it is filled, so check isOK and null first.
     */
    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        String nickName;
        int memberId;
        String photo;
        /**
         * points is missing from the sample reply; left unset, it reads 0.
         */
        int points;

        public String getPhoto() {
            return photo;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getPoints() {
            return points;
        }
    }
}
