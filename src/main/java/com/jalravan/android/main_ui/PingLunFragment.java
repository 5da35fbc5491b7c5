/*
 * Shows and manages the comments on one song list, whose ID the host activity passes in its intent
 * under "songlistID". After the view is inflated, ensureUi hides the title bar, wires the close
 * button and calls init, which wires the send button and loads the list. Each network call runs on
 * a new thread and is observed on the main thread, so its static callback classes can touch views.
 * These classes reach the fragment's context and rootView through a chain of held references.
 * Sending or deleting a comment, liking one and loading its like count each go through their own
 * callbacks.
 */
package com.jalravan.android.main_ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.BitmapUtils;
import com.jalravan.android.AppApplication;
import com.jalravan.android.R;
import com.jalravan.android.main_ui.musicDownLoad.entity.ResSongListCommentsEntity;
import com.jalravan.android.main_ui.musicDownLoad.utils.HttpUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.ZhuGeUtils;
import com.jalravan.android.main_ui.musicDownLoad.utils.network.RetrofitHelper;
import com.jalravan.android.main_ui.my_account.OtherUserActivity;
import com.jalravan.android.main_ui.tabhost_home.MainActivity;
import com.jalravan.android.old.activity.fragment.BaseFragment;

import common.model.request.CommentReq;
import common.model.request.ReqLikesMsg;
import common.model.response.DeleteResult;
import common.model.response.SongListTable;
import common.model.response.UserId;
import common.retrofit.RetrofitManager;
import common.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import me.pjq.musicplayer.sdknew.AppPreference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Nested listeners and actions are static and reach shared state only through the fragment
 * reference they are given, so rootView and context must be set before any of them runs.
 */
public class PingLunFragment extends BaseFragment {
    /**
     * Set in onCreate to the host activity; used to inflate rows, read system services and start
     * activities.
     */
    Context context;
    /**
     * Null until onGetFragmentView runs; every findViewById in the nested classes searches this
     * view.
     */
    View rootView;
    String logTag = "oye";
    SongListTable songList = null;

    @Override
    public void changeToFragment(String fragmentTag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
    }

    @Override
    protected View onGetFragmentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.pinglun_layout, null);

        return rootView;
    }

    @Override
    protected void ensureUi() {
        titlebarHelper.setTitleBarVisibility(View.GONE);

        // Finishes the whole host activity, not just this fragment.
        rootView.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));

        init();

    }

    /**
     * Reads the song list ID once; the send listener captures it here, so later sends and reloads
     * all use this value even if the intent changes.
     */
    public void init() {

        // 接收传递的歌单ID
        Intent intent = getActivity().getIntent();
        // May be null when the extra is absent; it is passed on unchanged to the request and the
        // send listener.
        String songListId = intent.getStringExtra("songlistID");

        Log.i(logTag, "init: " + songListId);


        Button commmentSend = (Button) rootView.findViewById(R.id.textEditSend);
        commmentSend.setOnClickListener(new SendClickListener(this, songListId));


        // 获取评论列表
        getPingLunList(songListId);
    }

    /**
     * Called from init and again after each successful send, so every call rebuilds the full list
     * of rows.
     */
    public void getPingLunList(final String id) {
        // A token equal to "youke" means no login, so the user is asked to log in and the login
        // screen opens instead of loading comments.
        if (AppPreference.getInstance().getToken().equals("youke")) {
            Toast.makeText(AppApplication.getContext(), "请先登录!", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, WxLogin.class));
        } else {
            BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
            // Fetches on a new thread and delivers to CommentListAction on the main thread, which
            // it needs because that action builds views.
            RetrofitHelper.getInstance().getService().getPingLun(id)

                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommentListAction(this, id), new ListLoadErrorAction(this));
        }
    }

    /**
     * Draws an opaque circle, then draws the bitmap with SRC_IN so only pixels inside the circle
     * keep the bitmap. The bitmap is drawn unscaled at the origin, so a larger source is cropped
     * to its top-left corner. For pixels = 100 the circle has center (50, 50) and radius 50;
     * integer division makes 101 give the same values.
     */
    private Bitmap toCircleBitmap(Bitmap bitmap, int pixels) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap output = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawCircle(pixels / 2, pixels / 2, pixels / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
        return output;
    }

    /**
     * Turns a server timestamp into a month-day label for the comment row.
     */
    @SuppressLint("SimpleDateFormat")
    public String converTime(String gmt) {
        SimpleDateFormat sdf;
        SimpleDateFormat sdf2;
        long timenow;
        String time;
        TimeZone mytimezone;
        mytimezone = TimeZone.getTimeZone("GMT+8");
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        sdf2 = new SimpleDateFormat("MM-dd");
        // A null timestamp shows the current day as seen in GMT+8.
        if (gmt == null) {
            timenow = System.currentTimeMillis();
        } else {
            try {
                // The timestamp is read as GMT; a time late in the GMT day falls on the next day
                // in GMT+8, so the label moves forward one day.
                sdf.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
                timenow = sdf.parse(gmt).getTime();
            } catch (Exception e) {
                timenow = System.currentTimeMillis();
                sdf2.setTimeZone(TimeZone.getDefault());
                time = sdf2.format(timenow);
                return time;
            }
        }
        sdf2.setTimeZone(mytimezone);
        time = sdf2.format(timenow);
        return time;
    }

    static class CloseClickListener implements View.OnClickListener {
        final PingLunFragment fragment;

        CloseClickListener(PingLunFragment pingLunFragment) {
            this.fragment = pingLunFragment;
        }

        @Override
        public void onClick(View view) {
            this.fragment.getActivity().finish();
        }
    }

    /**
     * songId is fixed when init creates this listener.
     */
    static class SendClickListener implements View.OnClickListener {
        final PingLunFragment fragment;
        final String songId;

        SendClickListener(PingLunFragment pingLunFragment, String songId) {
            this.fragment = pingLunFragment;
            this.songId = songId;
        }

        @Override
        public void onClick(View view) {
            final EditText editText = (EditText) this.fragment.rootView.findViewById(R.id.textEdit);
            String obj = editText.getText().toString();
            // Only an exactly empty string is rejected; text of spaces alone is sent.
            if (obj.equals("")) {
                ToastUtil.showToast("内容不能为空");
                return;
            }
            ZhuGeUtils.addEvent("song_list_detail_comment", "", "");
            // On success SendSuccessAction clears the box and reloads; on failure SendErrorAction
            // shows the error message.
            RetrofitManager.getInstance().getJalravanService().sendPingLun(this.songId, new CommentReq(obj)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SendSuccessAction(this, editText), new SendErrorAction(this));
        }
    }

    static class SendSuccessAction implements Action1<UserId> {
        final SendClickListener sendClickListener;
        final EditText editText;

        SendSuccessAction(SendClickListener sendClickListener, EditText editText) {
            this.sendClickListener = sendClickListener;
            this.editText = editText;
        }

        @Override
        public void call(UserId userId) {
            onCommentSuccess(userId);
        }

        public void onCommentSuccess(UserId userId) {
            ToastUtil.showToast("评论成功！");
            Context context = this.sendClickListener.fragment.context;
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getActivity can be null if the fragment has detached by the time the response
            // arrives, so the keyboard is hidden only while it is attached.
            if (inputMethodManager != null && this.sendClickListener.fragment.getActivity() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.sendClickListener.fragment.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
            this.editText.setText("");
            // Reloads the whole list, and that rebuild is how the new comment appears.
            this.sendClickListener.fragment.getPingLunList(this.sendClickListener.songId);
        }
    }

    static class SendErrorAction implements Action1<Throwable> {
        final SendClickListener sendClickListener;

        SendErrorAction(SendClickListener sendClickListener) {
            this.sendClickListener = sendClickListener;
        }

        @Override
        public void call(Throwable th) {
            onCommentError(th);
        }

        /**
         * Shows the throwable's own message, which may be null, then passes it to
         * MainActivity.systemErr.
         */
        public void onCommentError(Throwable th) {
            ToastUtil.showToast(th.getMessage());
            MainActivity.systemErr(th);
        }
    }

    /**
     * Rebuilds the comment rows from a list response; songId is kept for the delete requests made
     * from those rows.
     */
    static class CommentListAction implements Action1<ResSongListCommentsEntity>{
        final PingLunFragment fragment;
        final String songId;

        CommentListAction(PingLunFragment pingLunFragment, String songId) {
            this.fragment = pingLunFragment;
            this.songId = songId;
        }

        @Override
        public void call(ResSongListCommentsEntity resSongListCommentsEntity) {
            showComments(resSongListCommentsEntity);
        }

        public void showComments(ResSongListCommentsEntity resSongListCommentsEntity) {
            LinearLayout linearLayout = (LinearLayout) this.fragment.rootView.findViewById(R.id.scrrow_layout);
            // Clears old rows first so a reload after sending does not add duplicates.
            linearLayout.removeAllViews();
            List<ResSongListCommentsEntity.Comments> comments = resSongListCommentsEntity.getComments();
            resSongListCommentsEntity.getLikes();
            Log.i(this.fragment.logTag, "call: " + resSongListCommentsEntity.toString());
            for (int i = 0; i < comments.size(); i++) {
                final ResSongListCommentsEntity.Comments comment = comments.get(i);
                View inflate = LayoutInflater.from(this.fragment.context).inflate(R.layout.pinglun_item, null);
                linearLayout.addView(inflate);
                // The row's tag holds the comment ID, which the delete confirm listener later
                // reads as the ID to delete.
                inflate.setTag(comment.get_id());
                inflate.setOnLongClickListener(new CommentLongClickListener(this, inflate, linearLayout));
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) inflate.findViewById(R.id.covImg);
                TextView nicknameText = (TextView) inflate.findViewById(R.id.title1);
                TextView timeText = (TextView) inflate.findViewById(R.id.title2);
                TextView commentText = (TextView) inflate.findViewById(R.id.context);
                timeText.setText(this.fragment.converTime(comment.getUpdatedOn()));
                // The avatar is loaded and made clickable only when the user has a non-empty image
                // URL; otherwise it keeps the layout's default.
                if (!TextUtils.isEmpty(comment.getUser().getHeadingImgUrl())) {
                    HttpUtils.newInstance().setSmallImage(20, 20, comment.getUser().getHeadingImgUrl(), simpleDraweeView);
                    simpleDraweeView.setOnClickListener(new AvatarClickListener(this, comment));
                }
                if (!TextUtils.isEmpty(comment.getUser().getNickname())) {
                    nicknameText.setText(comment.getUser().getNickname());
                }
                commentText.setText(comment.getComment());
                final LinearLayout likeButton = (LinearLayout) inflate.findViewById(R.id.likeButton);
                final ImageView imageView = (ImageView) inflate.findViewById(R.id.like_icon);
                // Replaces the layout ID with the row index, so later lookups by R.id.likeButton
                // no longer find this view.
                likeButton.setId(i);
                // The like listener reads this tag as the comment ID to like.
                likeButton.setTag(comment.get_id());
                imageView.setImageResource(R.drawable.comment_nor_icon);
                // One like-count request per comment; each result fills the count text of its own
                // row's like button.
                RetrofitManager.getInstance().getJalravanService().getLikeNum(comment.get_id().toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LikeCountAction(this, likeButton), new LikeCountErrorAction(this));
                // A one-element array gives the row's click listener and its error callback one
                // flag they can both change; true means a like may still be sent.
                boolean[] liked = new boolean[]{true};
                likeButton.setOnClickListener(new LikeClickListener(this, liked));
            }
        }
    }

    /**
     * Opens a delete confirmation for one row; the row view and its parent are kept so a
     * successful delete can remove that row.
     */
    static class CommentLongClickListener implements View.OnLongClickListener {
        final CommentListAction listAction;
        final View itemView;
        final LinearLayout layout;

        CommentLongClickListener(CommentListAction listAction, View view, LinearLayout linearLayout) {
            this.listAction = listAction;
            this.itemView = view;
            this.layout = linearLayout;
        }

        @Override
        public boolean onLongClick(View view) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.listAction.fragment.getActivity());
            builder.setTitle("");
            builder.setMessage("确定删除吗？");
            builder.setPositiveButton("确认", new DeleteConfirmClickListener(this));
            builder.setNeutralButton("取消", new DeleteCancelClickListener(this));
            builder.show();
            // Returning true consumes the long press so no ordinary click follows it.
            return true;
        }
    }

    static class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
        final CommentLongClickListener longClickListener;

        DeleteConfirmClickListener(CommentLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            // Sends the song list ID and the comment ID stored in the row's tag.
            RetrofitManager.getInstance().getJalravanService().deleteComment(this.longClickListener.listAction.songId, this.longClickListener.itemView.getTag().toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeleteSuccessAction(this), new DeleteErrorAction(this));
        }
    }

    static class DeleteSuccessAction implements Action1<DeleteResult> {
        final DeleteConfirmClickListener confirmListener;

        DeleteSuccessAction(DeleteConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        @Override
        public void call(DeleteResult deleteResult) {
            onDeleteSuccess(deleteResult);
        }

        public void onDeleteSuccess(DeleteResult deleteResult) {
            // Removes only this row locally; the list is not reloaded.
            this.confirmListener.longClickListener.layout.removeView(this.confirmListener.longClickListener.itemView);
            ToastUtil.showToast("删除成功");
        }
    }

    static class DeleteErrorAction implements Action1<Throwable> {
        final DeleteConfirmClickListener confirmListener;

        DeleteErrorAction(DeleteConfirmClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        @Override
        public void call(Throwable th) {
            onDeleteError(th);
        }

        public void onDeleteError(Throwable th) {
            // Every delete failure shows the same no-permission message, whatever the cause.
            ToastUtil.showToast("无操作权限");
            MainActivity.systemErr(th);
        }
    }

    static class DeleteCancelClickListener implements DialogInterface.OnClickListener {
        final CommentLongClickListener longClickListener;

        DeleteCancelClickListener(CommentLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        /**
         * Does nothing beyond the dialog's own dismissal.
         */
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        }
    }

    /**
     * Opens OtherUserActivity for the comment's author, passing the author's ID under "userId".
     */
    static class AvatarClickListener implements View.OnClickListener {
        final CommentListAction listAction;
        final ResSongListCommentsEntity.Comments comments;

        AvatarClickListener(CommentListAction listAction, ResSongListCommentsEntity.Comments comments) {
            this.listAction = listAction;
            this.comments = comments;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(this.listAction.fragment.context, OtherUserActivity.class);
            intent.putExtra("userId", this.comments.getUser().getId());
            this.listAction.fragment.context.startActivity(intent);
        }
    }

    /**
     * Writes a loaded like count into its row's like button layout.
     */
    static class LikeCountAction implements Action1<ReqLikesMsg> {
        final CommentListAction listAction;
        final LinearLayout layout;

        LikeCountAction(CommentListAction listAction, LinearLayout linearLayout) {
            this.listAction = listAction;
            this.layout = linearLayout;
        }

        @Override
        public void call(ReqLikesMsg reqLikesMsg) {
            showLikeCount(reqLikesMsg);
        }

        /**
         * Assumes child 1 of the like button layout is its count TextView.
         */
        public void showLikeCount(ReqLikesMsg reqLikesMsg) {
            ((TextView) this.layout.getChildAt(1)).setText("" + reqLikesMsg.getLikes());
        }
    }

    static class LikeCountErrorAction implements Action1<Throwable> {
        final CommentListAction listAction;

        LikeCountErrorAction(CommentListAction listAction) {
            this.listAction = listAction;
        }

        @Override
        public void call(Throwable th) {
            onLikeCountError(th);
        }

        public void onLikeCountError(Throwable th) {
            ToastUtil.showToast(th.getMessage());
            MainActivity.systemErr(th);
        }
    }

    /**
     * The clicked view is the row's like button layout: child 0 is the icon and child 1 is the
     * count.
     */
    static class LikeClickListener implements View.OnClickListener {
        final CommentListAction listAction;
        final boolean[] liked;

        LikeClickListener(CommentListAction listAction, boolean[] liked) {
            this.listAction = listAction;
            this.liked = liked;
        }

        @Override
        public void onClick(View view) {
            LinearLayout linearLayout = (LinearLayout) view;
            final TextView textView = (TextView) linearLayout.getChildAt(1);
            final ImageView imageView = (ImageView) linearLayout.getChildAt(0);
            // The flag is cleared before the request, so taps while it is in flight send nothing
            // more. An error sets it back to true to allow a retry, and success leaves it false. A
            // reload creates new flags, so every row can be liked again after one.
            if (this.liked[0]) {
                this.liked[0] = false;
                final LikeErrorAction onError = new LikeErrorAction(this);
                RetrofitManager.getInstance().getJalravanService().sendLike(linearLayout.getTag().toString()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LikeSuccessAction(this, textView, imageView), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        liked[0] = true;
                        onError.call(throwable);
                    }
                });
            }
        }
    }

    /**
     * Updates a row's count and icon after the server accepts a like.
     */
    static class LikeSuccessAction implements Action1<UserId> {
        final LikeClickListener likeClickListener;
        final ImageView likeIcon;
        final TextView likeCount;

        LikeSuccessAction(LikeClickListener likeClickListener, TextView textView, ImageView imageView) {
            this.likeClickListener = likeClickListener;
            this.likeCount = textView;
            this.likeIcon = imageView;
        }

        @Override
        public void call(UserId userId) {
            onLikeSuccess(userId);
        }

        public void onLikeSuccess(UserId userId) {
            ToastUtil.showToast("点赞成功！");
            ZhuGeUtils.addEvent("song_list_detail_comment_like", "", "");
            String charSequence = this.likeCount.getText().toString();
            // The count text may not be an integer, e.g. before its count has loaded; it then counts
            // as zero.
            int parseInt;
            try {
                parseInt = Integer.parseInt(charSequence);
            } catch (NumberFormatException e) {
                parseInt = 0;
            }
            // Adds one to the shown count, e.g. "7" becomes "8" and non-numeric text becomes "1".
            this.likeCount.setText(parseInt + 1 + "");
            // Switches to the pressed icon; nothing here switches it back.
            this.likeIcon.setImageResource(R.drawable.comment_press_icon);
            this.likeClickListener.liked[0] = false;
        }
    }

    /**
     * Shows the like error's message; LikeClickListener's inline callback resets the row's flag
     * before calling this.
     */
    static class LikeErrorAction implements Action1<Throwable> {
        final LikeClickListener likeClickListener;

        LikeErrorAction(LikeClickListener likeClickListener) {
            this.likeClickListener = likeClickListener;
        }

        @Override
        public void call(Throwable th) {
            onLikeError(th);
        }

        public void onLikeError(Throwable th) {
            ToastUtil.showToast(th.getMessage());
            MainActivity.systemErr(th);
        }
    }

    /**
     * A failed list load is only logged; any rows already shown stay unchanged and no message
     * reaches the user.
     */
    static class ListLoadErrorAction implements Action1<Throwable> {
        final PingLunFragment fragment;

        ListLoadErrorAction(PingLunFragment pingLunFragment) {
            this.fragment = pingLunFragment;
        }

        @Override
        public void call(Throwable th) {
            onLoadError(th);
        }

        public void onLoadError(Throwable th) {
            Log.i(this.fragment.logTag, "call: " + th.getMessage());
        }
    }

}
