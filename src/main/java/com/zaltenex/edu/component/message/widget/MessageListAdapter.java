/*
 * Backs a chat message RecyclerView. getItemViewType sorts each Message into a numeric code,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder routes the
 * holder to one bind method. That method fills the name, avatar, role label, content and send
 * status. The self user id, name and avatar decide which side and label a message gets, and
 * isCompact switches the bind methods to a small-screen form with an inline "name：" prefix and no
 * avatar. Text binds cache the emoji-processed text on the Message so later binds reuse it, and
 * image taps and long presses share one lazily built PreviewDialog and ReportPopup.
 */
package com.zaltenex.edu.component.message.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltenex.edu.ImageLoader;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.widget.CircleImageView;
import com.zaltenex.edu.component.chat.model.SmileysUtils;
import com.zaltenex.edu.component.message.message.CheckReSendMessageEvent;
import com.zaltenex.edu.module.textinput.expression.emoji.EmojiIconHandler;
import com.zaltenex.edu.module.textinput.expression.sticker.StickersUtils;
import com.zaltenex.ghost.utils.DisplayUtils;
import com.zaltenex.ghost.utils.LayoutHelper;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.ghost.widget.base.BaseAdapter;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.zaltenex.ghost.widget.dialog.DialogExt;
import com.zaltenex.im.content.ContentType;
import com.zaltenex.im.content.ImageContent;
import com.zaltenex.im.content.TextContent;
import com.zaltenex.im.message.Message;
import com.zaltenex.im.message.MessageStatus;
import com.zaltenex.im.message.MessageType;
import com.zaltenex.im.user.RoleType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息列表适配类
 *
 */
public class MessageListAdapter extends BaseAdapter<Message> {

    private static final String TAG = "MessageListAdapter";
    /**
     * Name color for the user's own messages in compact mode, where the shown name becomes "我".
     */
    private static final int TEXT_COLOR_BLUE = 0xFF37D26E;
    /**
     * Name color for other senders in compact mode, and the info-row text color in compact mode.
     */
    private static final int TEXT_COLOR_GRAY = 0xFF82849D;

    /**
     * Compared with each message's sender id to pick the own-side views, own name and avatar, and
     * the compact "我" label.
     */
    protected long selfUserId;
    protected String selfAvatar;
    protected String selfName;
    /**
     * When true, the bind methods hide avatars and role labels, shrink text to 11sp, tighten
     * margins and put the sender name inline before the content.
     */
    protected boolean isCompact;
    /**
     * Created on the first image tap and reused for every later preview; showRecalledDialog reads
     * it to decide whether a recall notice is needed.
     */
    private PreviewDialog previewDialog;
    //记录预览图ID，判断是否为当前消息
    private long previewMessageId;

    /**
     * Reads the adapter position that the bind methods stored under the picture view's id tag,
     * then previews the message's full image URL with its original width and height. Received rows
     * show the thumbnail URL in the list.
     */
    private View.OnClickListener picClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int position = (Integer) view.getTag(R.id.lc_list_item_im_message_content_pic);
            Message item = getItem(position);
            ImageContent imageContent = (ImageContent) item.getContent();
            showPreview(view.getContext(), item.getId(), imageContent.getUrl(), imageContent.getWidth(), imageContent.getHeight());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * The error icon's plain tag holds the row position. The resend request is posted on the
     * default EventBus as a CheckReSendMessageEvent keyed by message type, target id and client
     * id, so the resend itself is left to whichever subscriber receives it.
     */
    private View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            Message item = getItem(position);
            EventBus.getDefault().post(new CheckReSendMessageEvent(item.getType(), item.getTargetId(), item.getClientId()));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Asks RecyclerView to rebind the tapped row, which runs onBindViewHolder again for that
     * position.
     */
    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            notifyItemChanged(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Returning true marks the long press as consumed, so Android delivers no click after it.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            showReportPopup(view);
            return true;
        }
    };
    /**
     * Built lazily in showReportPopup and then reused for every row.
     */
    private ReportPopup reportPopup;

    /**
     * 获取角色称谓
     */
    private String getRoleTitle(Message message) {
        // Teacher is checked before manager, so a role matching both gets "老师". Any other role
        // yields an empty string, which the callers treat as "hide the role label" or "add nothing
        // to the name".
        String roleTitle = "";
        if (RoleType.isTeacher(message.getSenderRole())) {
            roleTitle = "老师";
        } else if (RoleType.isManager(message.getSenderRole())) {
            roleTitle = "助教";
        }
        return roleTitle;
    }

    private void dismissPreview() {
        // The id is cleared to -1 only when a showing dialog is dismissed here.
        if (previewDialog != null && previewDialog.isShowing()) {
            previewDialog.dismiss();
            previewMessageId = -1;
        }
    }

    // 100 系统/撤回消息, 200 文本, 300 上传图片, 400 下载图片, 500 客服, 600 表情
    @Override
    public int getItemViewType(int position) {
        // System messages and recalled messages of any content share code 100 and are tested
        // first, so a recalled image never reaches the image branches.
        Message message = getItem(position);

        if (message.getType() == MessageType.SYSTEM) {
            return 100;
        } else if (message.isRecalled()) {
            return 100;
        } else if (message.getContent().getType() == ContentType.IMAGE) {
            // Code 400 (thumbnail layout) needs both conditions: a URL starting with "http" and a
            // sender other than the user. Everything else takes the upload layout with a progress
            // mask (300), including the user's own image that already has an http URL, and any
            // local path.
            if (((ImageContent) message.getContent()).getUrl().startsWith("http") && message.getSenderId() != selfUserId) {
                return 400;
            } else {
                return 300;
            }
        } else if (message.getContent().getType() == ContentType.Sticker) {
            // Sticker content is tested before the customer service type, so a customer service
            // sticker still gets 600.
            return 600;
        } else if (message.getType() == MessageType.CUSTOMER_SERVICE) {
            // Customer service text gets its own code, but onCreateViewHolder gives it the same
            // text layout and TextMsgVH as code 200.
            return 500;
        } else {
            return 200;
        }
    }

    /**
     * getItemViewType yields only 100, 200, 300, 400, 500 and 600, and each has a branch here, so
     * the trailing null is reached only for a code from some other source.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == 100) {
            View view = inflater.inflate(R.layout.lc_message_item_info_msg, parent, false);
            return new InfoMsgVh(view);
        } else if (viewType == 200
                || viewType == 500) {
            View view = inflater.inflate(R.layout.lc_message_item_text_msg, parent, false);
            return new TextMsgVH(view);
        } else if (viewType == 300) {
            View view = inflater.inflate(R.layout.lc_message_item_ulpic_msg, parent, false);
            return new UploadPictureMsgVH(view);
        } else if (viewType == 400) {
            View view = inflater.inflate(R.layout.lc_message_item_dlpic_msg, parent, false);
            return new DownloadPictureMsgVH(view);
        } else if (viewType == 600) {
            View view = inflater.inflate(R.layout.lc_message_item_sticker_msg, parent, false);
            return new StickerMsgVH(view);
        }

        return null;
    }

    /**
     * The picture holders extend TextMsgVH, so they must be tested before the TextMsgVH branch or
     * bindTextMsg would take them. StickerMsgVH extends RecyclerView.ViewHolder directly and can
     * match none of the earlier branches, hence its separate check.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position, Message item) {
        if (vh instanceof DownloadPictureMsgVH) {
            bindDownloadPictureMsg((DownloadPictureMsgVH) vh, position, item);
        } else if (vh instanceof UploadPictureMsgVH) {
            bindUploadPictureMsg((UploadPictureMsgVH) vh, position, item);
        } else if (vh instanceof InfoMsgVh) {
            bindInfoMsg((InfoMsgVh) vh, position, item);
        } else if (vh instanceof TextMsgVH) {
            bindTextMsg((TextMsgVH) vh, position, item);
        } else if (vh instanceof ConsultationTextMsgVH) {
            bindConsultationTextMsg((ConsultationTextMsgVH) vh, position, item);
        }
        if (vh instanceof StickerMsgVH) {
            bindStickerMsg((StickerMsgVH) vh, position, item);
        }
    }

    private void bindInfoMsg(InfoMsgVh vh, int position, Message item) {
        // A recalled row shows the recaller's name followed by the recall notice. When the
        // recaller name is empty, the sender name is shown on its own.
        if (item.isRecalled()) {
            vh.timeText.setText(StringUtils.isEmpty(item.getRecallerName()) ? item.getSenderName() : (item.getRecallerName() + "撤回了一条消息"));
        } else {
            vh.timeText.setText(item.getSystemText());
        }
        // Compact info rows use 11sp gray text with 10dp side padding and no vertical padding.
        if (isCompact) {
            //小屏设置
            vh.timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
            vh.timeText.setTextColor(TEXT_COLOR_GRAY);
            int hPadding = DisplayUtils.dip2px(vh.itemView.getContext(), 10);
            vh.timeText.setPadding(hPadding, 0, hPadding, 0);
        }
    }

    /**
     * Binds a single-layout text row. Own messages get the own name and the lc_message_item_bg1
     * bubble, while others get their sender name and the lc_message_item_bg bubble. The content is
     * smiley-processed once and cached on the message, and the status drives the spinner and the
     * error icon.
     */
    private void bindConsultationTextMsg(final ConsultationTextMsgVH vh, final int position, final Message item) {
        vh.itemView.setTag(vh);
        vh.itemView.setOnLongClickListener(longClickListener);

        ImageLoader.ImageLoaderOption imageLoadOption = new ImageLoader.ImageLoaderOption();
        imageLoadOption.width = imageLoadOption.height = R.drawable.default_avatar;


        if (item.getSenderId() == selfUserId) {
            vh.nameText.setText(selfName);

            vh.contentText.setBackgroundResource(R.drawable.lc_message_item_bg1);

        } else {
            vh.nameText.setText(item.getSenderName());
            vh.contentText.setBackgroundResource(R.drawable.lc_message_item_bg);
            vh.nameText.setText(item.getSenderName());
        }

        CharSequence tmpContent = item.getDisplayContent();


        // A non-empty cached display text is reused as is. Otherwise the raw TextContent text is
        // smiley-processed, the raw text is kept if that throws, and the result is stored on the
        // message for later binds.
        if (TextUtils.isEmpty(tmpContent)) {
            CharSequence sourceContent = ((TextContent) item.getContent()).getText();
            tmpContent = sourceContent;
            try {
                tmpContent = SmileysUtils.getInstance().replaceSmileys(vh.contentText.getContext(), sourceContent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            item.setDisplayContent(tmpContent);
        }
        vh.contentText.setData(item.getDisplayContent());
        // SENDING shows only the spinner, SEND_FAIL shows only the error icon, and every other
        // status hides both.
        MessageStatus status = item.getStatus();
        if (status == MessageStatus.SENDING) {
            vh.errorIcon.setVisibility(View.GONE);
            vh.loadingView.setVisibility(View.VISIBLE);
        } else if (status == MessageStatus.SEND_FAIL) {
            vh.errorIcon.setVisibility(View.VISIBLE);
            vh.loadingView.setVisibility(View.GONE);
        } else {
            vh.errorIcon.setVisibility(View.GONE);
            vh.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks one of the holder's two view sets, fills the name, role, avatar and content, then
     * shows the send status.
     */
    private void bindTextMsg(final TextMsgVH vh, final int position, final Message item) {
        vh.itemView.setTag(vh);

        ImageLoader.ImageLoaderOption imageLoadOption = new ImageLoader.ImageLoaderOption();
        imageLoadOption.width = imageLoadOption.height = R.drawable.default_avatar;

        UrlClickableTextView contentText;
        TextView nameText;
        View errIcon;
        View loadingView;
        CircleImageView avatar;
        String headUrl;
        String name;
        //我的头像配置
        if (item.getSenderId() == selfUserId && !isCompact) {
            contentText = vh.myContentText;
            nameText = vh.myNameText;
            errIcon = vh.myErrorIcon;
            loadingView = vh.myLoadingView;
            avatar = vh.myAvatar;
            headUrl = selfAvatar;
            vh.teacherLayout.setVisibility(View.GONE);
            vh.myLayout.setVisibility(View.VISIBLE);
            name = selfName;
        } else {
            contentText = vh.contentText;
            nameText = vh.nameText;
            avatar = vh.avatar;
            errIcon = vh.errorIcon;
            loadingView = vh.loadingView;
            vh.teacherLayout.setVisibility(View.VISIBLE);
            vh.myLayout.setVisibility(View.GONE);
            headUrl = item.getSender().getAvatarUrl();
            name = item.getSenderName().toString();
        }

        TextView roleLabel = vh.roleLabel;
        String roleTitle = getRoleTitle(item);
        String namePrefix;
        // Full mode shows the role label only when a title exists, loads the avatar only for a
        // non-empty URL, and sets the plain name with no prefix.
        if (!isCompact) {
            if (StringUtils.isEmpty(roleTitle)) {
                roleLabel.setVisibility(View.GONE);
            } else {
                roleLabel.setVisibility(View.VISIBLE);
                roleLabel.setText(roleTitle);
            }
            //加载头像
            if (!StringUtils.isEmpty(headUrl)) {
                ImageLoader.getInstance().loadWithContext(vh.itemView.getContext(), headUrl, avatar, imageLoadOption);
            }
            nameText.setText(name);
            namePrefix = "";
        } else {
            //小屏设置
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) vh.teacherLayout.getLayoutParams());
            int margin = DisplayUtils.dip2px(vh.itemView.getContext(), 10);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = DisplayUtils.dip2px(vh.itemView.getContext(), 8);

            roleLabel.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            //名字+冒号
            if (item.getSenderId() == selfUserId) {
                nameText.setTextColor(TEXT_COLOR_BLUE);
                name = "我";
            } else {
                nameText.setTextColor(TEXT_COLOR_GRAY);
                if (!StringUtils.isEmpty(roleTitle)) {
                    name = name + roleTitle;
                }
            }
            namePrefix = name + "：";
            nameText.setText(namePrefix);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);

            RelativeLayout.LayoutParams contentParams = ((RelativeLayout.LayoutParams) contentText.getLayoutParams());
            // Removing BELOW and zeroing the margins moves the content up to the same top-left
            // corner as the name text instead of placing it under the name.
            contentParams.removeRule(RelativeLayout.BELOW);
            contentParams.leftMargin = 0;
            contentParams.topMargin = 0;

            contentText.setBackgroundColor(Color.TRANSPARENT);
            contentText.setPadding(0, 0, 0, 0);
            contentText.setTextColor(Color.BLACK);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);

        }
        //长按监听
        vh.itemView.setOnLongClickListener(longClickListener);

        CharSequence tmpContent = item.getDisplayContent();
        // The smiley pass, the pattern check and caching run only when the message has no cached
        // display text yet, which is normally its first bind.
        if (TextUtils.isEmpty(tmpContent)) {
            CharSequence sourceContent = ((TextContent) item.getContent()).getText();
            tmpContent = sourceContent;
            // Smiley replacement works on a SpannableStringBuilder copy of the source text.
            SpannableStringBuilder value = new SpannableStringBuilder(sourceContent);
            try {
                tmpContent = SmileysUtils.getInstance().replaceSmileys(contentText.getContext(), value);

                // Matches "/{" followed by two or three letters, digits or '|' characters, since
                // '|' inside brackets is literal, ignoring case. A match moves the role label 20dp
                // down, and no match sets it to 2dp. Because this sits inside the cache branch,
                // later binds leave the label's margin as the holder already has it.
                String regex = "/\\{[a-z|A-Z|0-9]{2,3}";
                Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(tmpContent);
                if (matcher.find()) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) roleLabel.getLayoutParams();
                    layoutParams.topMargin = DisplayUtils.dip2px(vh.itemView.getContext(), 20);
                    roleLabel.setLayoutParams(layoutParams);
                } else {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) roleLabel.getLayoutParams();
                    layoutParams.topMargin = DisplayUtils.dip2px(vh.itemView.getContext(), 2);
                    roleLabel.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stored even when smiley replacement threw; in that case the raw source text is
            // cached.
            item.setDisplayContent(tmpContent);
        }
        // namePrefix is non-empty only in compact mode.
        if (!TextUtils.isEmpty(namePrefix)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(namePrefix + item.getDisplayContent());
            // The prefix is copied into the content but painted transparent, so it takes up the
            // width of the visible name label sitting at the content's top-left. The message text
            // therefore starts right after the name and wraps beneath it. For example, "我：hello"
            // renders as an invisible "我：" followed by "hello", and emoji handling runs on the
            // combined text.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, namePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence charSequence = EmojiIconHandler.addEmojis(spannableStringBuilder);
            contentText.setData(charSequence);
        } else {
            // Full mode passes the cached text straight through the emoji handler.
            contentText.setData(EmojiIconHandler.addEmojis(item.getDisplayContent()));
        }
        // Same status rule as the other rows, applied to whichever view set was chosen above.
        MessageStatus status = item.getStatus();
        if (status == MessageStatus.SENDING) {
            errIcon.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else if (status == MessageStatus.SEND_FAIL) {
            errIcon.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            errIcon.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same view-set choice and compact styling as bindTextMsg, but the content is an
     * image. The sticker resource id is looked up from the message text and loaded into the chosen
     * gif ImageView, and the avatar option turns caching on.
     */
    private void bindStickerMsg(final StickerMsgVH vh, final int position, final Message item) {
        vh.itemView.setTag(vh);
        TextView roleLabel = vh.roleLabel;
        String roleTitle = getRoleTitle(item);
        if (StringUtils.isEmpty(roleTitle)) {
            roleLabel.setVisibility(View.GONE);
        } else {
            roleLabel.setVisibility(View.VISIBLE);
            roleLabel.setText(roleTitle);
        }

        ImageLoader.ImageLoaderOption imageLoadOption = new ImageLoader.ImageLoaderOption();
        imageLoadOption.width = imageLoadOption.height = R.drawable.default_avatar;
        imageLoadOption.useCache = true;

        //我的头像配置
        ImageView gifImage;
        TextView nameText;
        View errIcon;
        View loadingView;
        CircleImageView avatar;
        String headUrl;
        String name;
        // Only the user's own sticker outside compact mode uses the "my" views. Compact mode
        // always uses the other-side set.
        if (item.getSenderId() == selfUserId && !isCompact) {
            gifImage = vh.myGifImage;
            nameText = vh.myNameText;
            errIcon = vh.myErrorIcon;
            loadingView = vh.myLoadingView;
            avatar = vh.myAvatar;
            vh.teacherLayout.setVisibility(View.GONE);
            vh.myLayout.setVisibility(View.VISIBLE);
            //加载头像
            ImageLoader.getInstance().loadWithContext(vh.itemView.getContext(), selfAvatar, avatar, imageLoadOption);
            name = selfName;
            headUrl = selfAvatar;
        } else {
            gifImage = vh.gifImage;
            nameText = vh.nameText;
            avatar = vh.avatar;
            errIcon = vh.errorIcon;
            loadingView = vh.loadingView;
            vh.teacherLayout.setVisibility(View.VISIBLE);
            vh.myLayout.setVisibility(View.GONE);
            //加载头像
            if (!StringUtils.isEmpty(item.getSender().getAvatarUrl())) {
                ImageLoader.getInstance().loadWithContext(vh.itemView.getContext(), item.getSender().getAvatarUrl(), avatar, imageLoadOption);
            }
            name = item.getSenderName().toString();
            headUrl = item.getSender().getAvatarUrl();
        }
        // The full-mode branch repeats the role-label and avatar work from above for the chosen
        // view set and sets the plain name.
        if (!isCompact) {
            if (StringUtils.isEmpty(roleTitle)) {
                roleLabel.setVisibility(View.GONE);
            } else {
                roleLabel.setVisibility(View.VISIBLE);
                roleLabel.setText(roleTitle);
            }
            //加载头像
            ImageLoader.getInstance().loadWithContext(vh.itemView.getContext(), headUrl, avatar, imageLoadOption);
            nameText.setText(name);
        } else {
            //小屏设置
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) vh.teacherLayout.getLayoutParams());
            int margin = DisplayUtils.dip2px(vh.itemView.getContext(), 10);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.bottomMargin = DisplayUtils.dip2px(vh.itemView.getContext(), 8);

            roleLabel.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            //名字+冒号
            if (item.getSenderId() == selfUserId) {
                nameText.setTextColor(TEXT_COLOR_BLUE);
                name = "我";
            } else {
                nameText.setTextColor(TEXT_COLOR_GRAY);
                if (!StringUtils.isEmpty(roleTitle)) {
                    name = name + roleTitle;
                }
            }
            // Compact names follow the same rule as text rows, e.g. "我：" for the user or "N老师："
            // for a teacher named N, but the prefix only goes into the name view.
            name = name + "：";
            nameText.setText(name);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);

            // Compact mode clears only the gif image's left margin; the name is not inlined into
            // the content here.
            RelativeLayout.LayoutParams contentParams = ((RelativeLayout.LayoutParams) gifImage.getLayoutParams());
            contentParams.leftMargin = 0;
        }

        //长按监听
        vh.itemView.setOnLongClickListener(longClickListener);

        // id starts at 0 and is looked up only when no display text is cached. A lookup that
        // throws also leaves it at 0, and whatever value results is passed to loadResIntoView.
        CharSequence tmpContent = item.getDisplayContent();
        //图片表情
        int id = 0;
        if (TextUtils.isEmpty(tmpContent)) {
            TextContent sourceContent = (TextContent) item.getContent();
            try {
                id = StickersUtils.getInstance().getStickerResId(sourceContent.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        imageLoadOption.useCache = true;
        ImageLoader.getInstance().loadResIntoView(vh.itemView.getContext(), id, gifImage, imageLoadOption);
        MessageStatus status = item.getStatus();
        if (status == MessageStatus.SENDING) {
            errIcon.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else if (status == MessageStatus.SEND_FAIL) {
            errIcon.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            errIcon.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds rows for the user's own images, always using the own name and avatar. It sizes the
     * picture with calcImageSize, darkens it with a progress-driven mask, wires tap-to-preview and
     * tap-error-to-resend, and reloads the image only when its URL changes.
     */
    private void bindUploadPictureMsg(final UploadPictureMsgVH vh, final int position, final Message item) {
        vh.itemView.setTag(vh);
        vh.itemView.setOnLongClickListener(longClickListener);

        vh.nameText.setText(selfName);

        ImageLoader.ImageLoaderOption imageLoadOption = new ImageLoader.ImageLoaderOption();
        imageLoadOption.width = imageLoadOption.height = R.drawable.default_avatar;

        ImageLoader.getInstance().loadWithContext(vh.itemView.getContext(), selfAvatar, vh.avatar, imageLoadOption);

        vh.errorIcon.setClickable(true);
        // The plain tag carries the position that resendClickListener reads back.
        vh.errorIcon.setTag(position);
        vh.errorIcon.setOnClickListener(resendClickListener);

        ImageContent imageContent = (ImageContent) item.getContent();
        // 计算图片大小
        int width;
        int height;
        Point imageSize = calcImageSize(imageContent.getWidth(), imageContent.getHeight());
        width = imageSize.x;
        height = imageSize.y;
        LayoutHelper.setSize(vh.imageContainer, width, height);
        LayoutHelper.setSize(vh.picture, width, height);
        // 加载蒙板，显示进度
        int progress = 100 - (int) (imageContent.getUploadedSize() * 100.0f / imageContent.getTotalSize());
        // SEND_SUCCESS forces a fully transparent mask, and the status switch below also hides it.
        float alpha = item.getStatus() == MessageStatus.SEND_SUCCESS ? 0.0f : ((float) (progress * 0.6 / 100.0) + 0.3f);
        vh.picMask.setAlpha(alpha);

        // The position is keyed by the picture's view id so picClickListener can find it without
        // clashing with the holder tag on itemView.
        vh.picture.setTag(R.id.lc_list_item_im_message_content_pic, position);
        vh.picture.setClickable(true);
        vh.picture.setOnClickListener(picClickListener);
        // 加载图片
        String url = imageContent.getUrl();
        // cachedPicUrl lives on the holder. A rebind with the same URL, compared ignoring case,
        // skips loading, so status or progress rebinds do not reload the picture, while a recycled
        // holder with a different URL does reload.
        if (vh.cachedPicUrl == null || !vh.cachedPicUrl.equalsIgnoreCase(url)) {
            vh.cachedPicUrl = url;
            ImageLoader.ImageLoaderOption option = new ImageLoader.ImageLoaderOption();
            option.width = R.drawable.lc_photo_loading_place_holder;
            option.height = R.drawable.lc_photo_loading_error;
            option.useCache = true;
            ImageLoader.getInstance().loadWithContext(vh.itemView.getContext(), url, vh.picture, option);
        }

        // 显示错误图标
        MessageStatus status = item.getStatus();
        // SEND_SUCCESS hides the error icon, spinner and mask, and SEND_FAIL shows only the error
        // icon. Any other status shows the spinner and the progress mask.
        if (status == MessageStatus.SEND_SUCCESS) {
            vh.errorIcon.setVisibility(View.GONE);
            vh.loadingView.setVisibility(View.GONE);
            vh.picMask.setVisibility(View.GONE);
        } else if (status == MessageStatus.SEND_FAIL) {
            vh.errorIcon.setVisibility(View.VISIBLE);
            vh.loadingView.setVisibility(View.GONE);
            vh.picMask.setVisibility(View.GONE);
        } else {
            vh.errorIcon.setVisibility(View.GONE);
            vh.loadingView.setVisibility(View.VISIBLE);
            vh.picMask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds rows for images received from others. It fills the role label plus either the full
     * name and avatar or the compact inline name, sizes the picture, loads the thumbnail URL, and
     * wires tap-to-preview and tap-error-to-reload.
     */
    private void bindDownloadPictureMsg(final DownloadPictureMsgVH vh, final int position, final Message item) {
        vh.itemView.setTag(vh);
        boolean showName = false;
        if (item.getType() != MessageType.CUSTOMER_SERVICE) {
            showName = true;
        }

        vh.itemView.setOnLongClickListener(longClickListener);

        //显示角色
        String roleTitle = getRoleTitle(item);
        if (StringUtils.isEmpty(roleTitle)) {
            vh.roleLabel.setVisibility(View.GONE);
        } else {
            vh.roleLabel.setVisibility(View.VISIBLE);
            vh.roleLabel.setText(roleTitle);
        }

        String name;
        String headUrl;
        // getItemViewType sends only other senders' images here, but the own-user case is still
        // covered, with selfName and selfAvatar.
        if (item.getSenderId() == selfUserId) {
            name = selfName;
            headUrl = selfAvatar;
        } else {
            name = item.getSenderName().toString();
            headUrl = item.getSender().getAvatarUrl();
        }
        if (!isCompact) {
            vh.nameText.setText(name);
            //加载头像
            ImageLoader.ImageLoaderOption option = new ImageLoader.ImageLoaderOption();
            option.width = option.height = R.drawable.default_avatar;
            ImageLoader.getInstance().loadWithContext(vh.itemView.getContext(), headUrl, vh.avatar, option);
        } else {
            //小屏设置
            vh.roleLabel.setVisibility(View.GONE);
            vh.avatar.setVisibility(View.GONE);
            //名字+冒号
            if (item.getSenderId() == selfUserId) {
                vh.nameText.setTextColor(TEXT_COLOR_BLUE);
                name = "我";
            } else {
                vh.nameText.setTextColor(TEXT_COLOR_GRAY);
                if (!StringUtils.isEmpty(roleTitle)) {
                    name = name + roleTitle;
                }
            }
            name = name + "：";
            vh.nameText.setText(name);
            vh.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);

            // Compact mode clears the image container's left margin and gives the row's content
            // layout 10dp side margins and an 8dp bottom margin.
            RelativeLayout.LayoutParams contentParams = ((RelativeLayout.LayoutParams) vh.imageContainer.getLayoutParams());
            contentParams.leftMargin = 0;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vh.contentLayout.getLayoutParams();
            int margin = DisplayUtils.dip2px(vh.itemView.getContext(), 10);
            layoutParams.bottomMargin = DisplayUtils.dip2px(vh.itemView.getContext(), 8);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
        }

        ImageContent imageContent = (ImageContent) item.getContent();

        // 计算图片大小
        int width = 0;
        int height = 0;
        Point imageSize = calcImageSize(imageContent.getWidth(), imageContent.getHeight());
        width = imageSize.x;
        height = imageSize.y;

        LayoutHelper.setSize(vh.imageContainer, width, height);
        LayoutHelper.setSize(vh.picture, width, height);

        vh.errorIcon.setClickable(true);
        vh.errorIcon.setTag(position);
        // Tapping the error icon rebinds the row through reloadClickListener, using the position
        // tag set above.
        vh.errorIcon.setOnClickListener(reloadClickListener);

        vh.picture.setTag(R.id.lc_list_item_im_message_content_pic, position);
        vh.picture.setClickable(true);
        vh.picture.setOnClickListener(picClickListener);
        // 加载图片
        String url = imageContent.getThumbnailUrl();
        if (vh.cachedPicUrl == null || !vh.cachedPicUrl.equalsIgnoreCase(url)) {
            vh.cachedPicUrl = url;
            ImageLoader.ImageLoaderOption option = new ImageLoader.ImageLoaderOption();
            option.placeholderResId = R.drawable.lc_photo_loading_gif;
            option.height = R.drawable.lc_photo_loading_error;
            option.useCache = true;
            ImageLoader.getInstance().loadWithContext(vh.itemView.getContext(), url, vh.picture, option);
        }
        // The error icon is always hidden here, since nothing in this method makes it visible.
        vh.errorIcon.setVisibility(View.GONE);
    }

    /**
     * Caps the displayed width at a third of ViewLayout.screenWidth and keeps the aspect ratio.
     * With screenWidth 1080 the cap is 360: 1200×800 becomes 360×240, 300×200 stays 300×200, and a
     * zero width or height gives a 360×360 square.
     */
    private Point calcImageSize(int photoWidth, int photoHeight) {
        int width;
        int height;
        float maxWidth = ViewLayout.screenWidth / 3.0f;
        if (photoWidth == 0 || photoHeight == 0) {
            width = height = (int) maxWidth;
        } else if (photoWidth <= maxWidth) {
            width = photoWidth;
            height = photoHeight;
        } else {
            width = (int) maxWidth;
            float ratio = (maxWidth / photoWidth);
            // The scaled height is truncated toward zero by the int cast.
            height = (int) (ratio * photoHeight);
        }
        return new Point(width, height);
    }

    private void showReportPopup(View target) {
        // The popup is created once, with the context of the first long-pressed view, then shown
        // at each new target with no offset.
        if (reportPopup == null)
            reportPopup = new ReportPopup(target.getContext());
        reportPopup.showAtView(target, 0, 0);
    }

    private void showPreview(Context context, long messageId, String pictureUrl, int width, int height) {
        // The dialog is created once with the first caller's context. The message id is recorded
        // before showing so that showRecalledDialog can match a recall against the image on
        // screen.
        if (previewDialog == null) {
            previewDialog = new PreviewDialog(context);
        }

        previewMessageId = messageId;
        previewDialog.setImage(pictureUrl, width, height);
        previewDialog.show();
    }

    //消息被撤回时关闭预览图
    protected void showRecalledDialog(Message message) {
        // Does nothing unless the preview is showing and shows the recalled message. The notice is
        // a centered, wrap-sized dialog that back press or an outside tap can close, but only its
        // positive button also calls dismissPreview to close the image preview.
        if (previewDialog == null || !previewDialog.isShowing()) return;

        //只有当消息撤回为预览图消息时才提示并关闭弹窗
        if (previewMessageId == message.getId()) {

            DialogExt dialog = new DialogExt(previewDialog.getContext());
            dialog.setHideOnBackPressed(true);
            dialog.setHideOnTouchOutside(true);
            dialog.setWidthWrapContent();
            dialog.setHeightWrapContent();
            dialog.setGravity(Gravity.CENTER);
            dialog.setContentView(new CommonDialogView.Builder(dialog)
                    .setLayoutId(R.layout.lc_dlg_common_5)
                    .setMessage("消息被撤回")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dismissPreview();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .build());
            dialog.show();
        }
    }

    private boolean isSpecialType(int type) {
        return (type == 7);
    }

    /**
     * Holds the single text view used by system and recall rows.
     */
    private static class InfoMsgVh extends RecyclerView.ViewHolder {

        private TextView timeText;

        public InfoMsgVh(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.lc_list_item_im_time_time);
        }

    }

    /**
     * Holds two parallel view sets, a plain set and a "my" set. bindTextMsg shows one by toggling
     * teacherLayout and myLayout, and the picture holders reuse these lookups through inheritance.
     */
    private static class TextMsgVH extends RecyclerView.ViewHolder {

        protected TextView roleLabel;
        protected TextView nameText;
        protected UrlClickableTextView contentText;
        protected View errorIcon;
        protected View loadingView;
        protected CircleImageView avatar;
        protected CircleImageView myAvatar;
        protected TextView myNameText;
        protected UrlClickableTextView myContentText;
        protected View myErrorIcon;
        protected View myLoadingView;
        protected View teacherLayout;
        protected View myLayout;

        public TextMsgVH(View itemView) {
            super(itemView);

            roleLabel = (TextView) itemView.findViewById(R.id.lc_list_item_im_message_icon);
            avatar = (CircleImageView) itemView.findViewById(R.id.lc_avatar_iv);
            myAvatar = (CircleImageView) itemView.findViewById(R.id.lc_my_avatar_iv);
            nameText = (TextView) itemView.findViewById(R.id.lc_list_item_name_tv);
            myNameText = (TextView) itemView.findViewById(R.id.lc_my_list_item_name_tv);
            contentText = (UrlClickableTextView) itemView.findViewById(R.id.lc_list_item_im_message_content);
            myContentText = (UrlClickableTextView) itemView.findViewById(R.id.lc_my_list_item_im_message_content);
            errorIcon = itemView.findViewById(R.id.lc_list_item_im_message_err);
            myErrorIcon = itemView.findViewById(R.id.lc_my_list_item_im_message_err);
            loadingView = itemView.findViewById(R.id.lc_list_item_im_message_loading);
            myLoadingView = itemView.findViewById(R.id.lc_my_list_item_im_message_loading);
            teacherLayout = itemView.findViewById(R.id.lc_teacher_layout);
            myLayout = itemView.findViewById(R.id.lc_my_layout);
        }

    }

    /**
     * Inherits TextMsgVH's name, avatar, error and loading lookups on the upload layout, and adds
     * the picture, its size container and the progress mask. cachedPicUrl remembers the last URL
     * loaded into the picture.
     */
    private static class UploadPictureMsgVH extends TextMsgVH {

        protected ImageView picture;
        protected View imageContainer;
        protected View picMask;
        protected String cachedPicUrl;

        public UploadPictureMsgVH(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.lc_list_item_im_message_content_pic);
            imageContainer = itemView.findViewById(R.id.lc_list_item_im_message_image_container);
            picMask = itemView.findViewById(R.id.lc_list_item_im_message_content_pic_mask);
        }

    }

    /**
     * Like UploadPictureMsgVH but without a mask. contentLayout is the view whose margins compact
     * mode adjusts, and cachedPicUrl holds the last thumbnail URL loaded.
     */
    private static class DownloadPictureMsgVH extends TextMsgVH {

        protected ImageView picture;
        protected View imageContainer;
        protected String cachedPicUrl;
        protected View contentLayout;

        public DownloadPictureMsgVH(View itemView) {
            super(itemView);

            picture = (ImageView) itemView.findViewById(R.id.lc_list_item_im_message_content_pic);
            imageContainer = itemView.findViewById(R.id.lc_list_item_im_message_image_container);
            contentLayout = itemView.findViewById(R.id.lc_list_item_im_message_content_layout);
        }

    }

    /**
     * A single view set with no own/other split, bound by bindConsultationTextMsg; rootLayout is
     * looked up but not read by that method.
     */
    private static class ConsultationTextMsgVH extends RecyclerView.ViewHolder {
        protected LinearLayout rootLayout;
        protected TextView nameText;
        protected UrlClickableTextView contentText;
        protected View errorIcon;
        protected View loadingView;

        public ConsultationTextMsgVH(View itemView) {
            super(itemView);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootView);
            nameText = (TextView) itemView.findViewById(R.id.lc_list_item_im_message_name);
            contentText = (UrlClickableTextView) itemView.findViewById(R.id.lc_list_item_im_message_content);
            errorIcon = itemView.findViewById(R.id.lc_list_item_im_message_err);
            loadingView = itemView.findViewById(R.id.lc_list_item_im_message_loading);
        }

    }

    /**
     * Same two-set structure as TextMsgVH, with gif ImageViews in place of text content. It
     * extends RecyclerView.ViewHolder directly, which is why onBindViewHolder checks it
     * separately.
     */
    private static class StickerMsgVH extends RecyclerView.ViewHolder {

        protected TextView roleLabel;
        protected TextView nameText;
        protected ImageView gifImage;
        protected View errorIcon;
        protected View loadingView;
        protected CircleImageView avatar;
        protected ImageView myGifImage;
        protected CircleImageView myAvatar;
        protected TextView myNameText;
        protected View myErrorIcon;
        protected View myLoadingView;
        protected View teacherLayout;
        protected View myLayout;

        public StickerMsgVH(View itemView) {
            super(itemView);

            roleLabel = (TextView) itemView.findViewById(R.id.lc_list_item_im_message_icon);
            avatar = (CircleImageView) itemView.findViewById(R.id.lc_avatar_iv);
            myAvatar = (CircleImageView) itemView.findViewById(R.id.lc_my_avatar_iv);
            nameText = (TextView) itemView.findViewById(R.id.lc_list_item_name_tv);
            myNameText = (TextView) itemView.findViewById(R.id.lc_my_list_item_name_tv);
            gifImage = (ImageView) itemView.findViewById(R.id.lc_list_item_im_message_gif);
            myGifImage = (ImageView) itemView.findViewById(R.id.lc_my_list_item_im_message_gif);
            errorIcon = itemView.findViewById(R.id.lc_list_item_im_message_err);
            myErrorIcon = itemView.findViewById(R.id.lc_my_list_item_im_message_err);
            loadingView = itemView.findViewById(R.id.lc_list_item_im_message_loading);
            myLoadingView = itemView.findViewById(R.id.lc_my_list_item_im_message_loading);
            teacherLayout = itemView.findViewById(R.id.lc_teacher_layout);
            myLayout = itemView.findViewById(R.id.lc_my_layout);
        }

    }

}
