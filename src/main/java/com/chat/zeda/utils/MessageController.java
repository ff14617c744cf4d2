/*
 * Creates chat messages as MessageBase objects tagged with integer type codes, stores them as
 * ChatRecord rows through ChatRecordDao, and sends them. A message ID has the form
 * "<userId>_<number>", and the number after the last '_' becomes the message time.
 * saveAndSendRecord uses that time to skip records already stored for chatType 0. buildChatRecord
 * derives the stored text, read and send states, and a JSON extra from the type. sendMessage
 * delivers most types twice: as JSON through RtmManager, and as a typed RongCloud message through
 * ChatManager. Some helpers only store, some only send, and some do both.
 */
package com.chat.zeda.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.chat.zeda.dao.ChatRecordDao;
import com.chat.zeda.entity.ChatRecord;
import com.chat.zeda.entity.ExtraEntity;
import com.chat.zeda.entity.MediaEntity;
import com.chat.zeda.entity.Message;
import com.chat.zeda.entity.MessageBase;
import com.chat.zeda.im.ChatManager;
import com.chat.zeda.rongcloud.ui.message.CallStatusMessage;
import com.chat.zeda.rongcloud.ui.message.GameMessage;
import com.chat.zeda.rongcloud.ui.message.GiftMessage;
import com.chat.zeda.rongcloud.ui.message.TipsMessage;
import com.chat.zeda.rongcloud.ui.message.VideoMessage;
import com.chat.zeda.rtc.RtmManager;

import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageController {

    public static class MissedCallChecker {
        /**
         * A case-sensitive substring test on either literal: "Missed call" does not match because
         * "miss" is lowercase, while "missed call" does; null gives false.
         */
        public static boolean isMissedCall(String message) {
            if (message == null) {
                return false;
            }
            return message.contains("miss") || message.contains("فائت");
        }
    }

    public static void sendFileMessage(String userId, String strLocalPath, String strLocalUrl, String client_msg_id) {
        // The client ID is the file name between the last '/' and the last '_', e.g.
        // "/x/42_1234_a.jpg" gives "42_1234", whose suffix 1234 becomes the message time. A path
        // with no '_' after its last '/' makes substring throw.
        String substring = strLocalPath.substring(strLocalPath.lastIndexOf("/") + 1, strLocalPath.lastIndexOf("_"));
        MessageBase createMessageWithId = createMessageWithId(2, strLocalUrl, substring);
        // Stored first, without a network send; content is then overwritten with client_msg_id
        // only for the copy that sendMessage serializes.
        saveMessageRecord(userId, createMessageWithId, false);
        createMessageWithId.setContent(client_msg_id);
        sendMessage(userId, createMessageWithId);
    }
    public static void sendGameMessage(String to_uid, String content) {
        // Type 16 is sent only through RongCloud, because sendMessage skips RtmManager for it;
        // nothing is stored.
        sendMessage(to_uid,createMessage(16,content));
    }

    public static ChatRecord saveTextMessage(String chatUserId, String content) {
        // Stored as chatType 1 and sent, so the digit-run filter in saveAndSendRecord applies.
        return saveMessageRecord(chatUserId, createMessage(1, content), true);
    }

    public static ChatRecord saveTextMessageWithId(String content, String in_msg_id,String chatUserId) {
        LogUtils.logDebug("msgId", in_msg_id);
        // Without an ID the message gets the current time and this user's own ID prefix.
        MessageBase createMessageWithId = TextUtils.isEmpty(in_msg_id) ? createMessage(1, content) : createMessageWithId(1, content, in_msg_id);
        // chatType 0 with no send: skipped, with null returned, when a record with the same user
        // and time already exists.
        return MessageController.saveAndSendRecord(chatUserId, createMessageWithId, 0, false);
    }

    public static ChatRecord saveTipsRecord(String in_msg_id, String chatUserId,String content) {
        MessageBase createTipsMessage = createMessageWithId(10, content, in_msg_id);
        return MessageController.saveAndSendRecord(chatUserId, createTipsMessage, 0, false);
    }

    public static void saveRobotMessage(String content, String chatUserId,String in_msg_id) {
        // The ID is prefixed with chatUserId, so the time comes from the last '_' segment of
        // in_msg_id, or from the current time when that segment is not a number. The record is
        // saved directly, bypassing the duplicate check, and carries the robot tag as its extra.
        MessageBase createMessageWithId = createMessageWithId(1, content, chatUserId + "_" + in_msg_id);
        ChatRecord buildChatRecord = buildChatRecord(chatUserId, createMessageWithId, 0);
        buildChatRecord.setSendState(0);
        buildChatRecord.setReadState(0);
        buildChatRecord.setExtra("tag_chat_robot");
        ChatRecordDao.getInstance().save(buildChatRecord);
    }

    public static ChatRecord saveImageRecord(String content,String in_msg_id,  String chatUserId) {
        MessageBase createMessageWithId = createMessageWithId(2, content, in_msg_id);
        return MessageController.saveAndSendRecord(chatUserId, createMessageWithId, 0, false);
    }

    public static ChatRecord saveCallStatusRecord(String client_msg_id, String toUid, String content, int status) {
        MessageBase createCallStatusMessage = createMessageWithId(18, content, client_msg_id);
        // The status travels as a decimal string in event; buildChatRecord stores status "4" as
        // read.
        createCallStatusMessage.setEvent("" + status);
        return MessageController.saveAndSendRecord(toUid, createCallStatusMessage, 0, false);
    }

    public static void sendTipsMessage(String targetId, String Content) {
        sendMessage(targetId, MessageController.createMessage(10, Content));
    }

    public static void sendCallStatus(String targetUserId, String roomId, int type, boolean isVideoChat) {
        MessageBase createCallStatusMessage = createMessage(18, roomId);
        createCallStatusMessage.setContent(roomId);
        createCallStatusMessage.setEvent("" + type);
        // Outside a video chat the status is only stored, as chatType 0. In a video chat it is
        // stored as chatType 1 and sent unless type is 4.
        if (!isVideoChat) {
            MessageController.saveAndSendRecord(targetUserId, createCallStatusMessage, 0, false);
        } else {
            MessageController.saveMessageRecord(targetUserId, createCallStatusMessage, type != 4);
        }
    }

    public static ChatRecord saveVideoRecord(VideoMessage videoMessage, String client_msg_id, String chatUserId) {
        MediaEntity mediaEntity = new MediaEntity();
        mediaEntity.setCover(videoMessage.getCoverImage());
        mediaEntity.setUrl(videoMessage.getLink());
        // parseInt and equals assume a numeric video ID and diamond count and a non-null locked
        // flag; other values throw out of this method.
        mediaEntity.setUid(Integer.parseInt(videoMessage.getVideoId()));
        mediaEntity.setLocked(videoMessage.getLocked().equals("1"));
        mediaEntity.setDiamonds(Integer.parseInt(videoMessage.getLockedDiamonds()));

        // createMessageBase moves this JSON into extend and sets content to "[Video]";
        // buildChatRecord then puts the JSON in the extra.
        MessageBase createMediaMessage = createMessageWithId(14, JsonUtils.toJson2(mediaEntity), client_msg_id);
        return MessageController.saveAndSendRecord(chatUserId, createMediaMessage, 0, false);
    }

    public static ChatRecord saveMediaRecord(String chat_userId, MediaEntity entity) {
        // Unlike saveVideoRecord, this is stored as chatType 1 and sent.
        MessageBase createMediaMessage = createMessage(14, JsonUtils.toJson2(entity));
        return MessageController.saveMessageRecord(chat_userId, createMediaMessage, true);
    }

    /**
     * Only stores a type-1 record whose text is msg_id, marked read with send state 0; nothing
     * goes over the network.
     */
    public static void sendReadMessage(String msg_id, String chatUserId) {
        MessageBase createMessage = createMessage(1, msg_id);
        ChatRecord buildChatRecord = buildChatRecord(chatUserId, createMessage, 1);
        buildChatRecord.setSendState(0);
        buildChatRecord.setReadState(1);
        ChatRecordDao.getInstance().save(buildChatRecord);
    }

    public static void sendImageMessage(String chatUser_id, String imgUrl, String content,long msgTime) {
        // For type 2, createMessageBase takes imgUrl as the image; the ID is this user's ID plus
        // msgTime.
        sendMessage(chatUser_id,MessageController.createMessageForUser(2, imgUrl, msgTime, content));
    }

    public static void sendMessageOfType(String chatUserId, int type, String content, long time) {
        sendMessage(chatUserId, createMessageWithTime(type, content, time));
    }


    /**
     * chatType 1 stores the record as read with send state 2 and never checks it for duplicates.
     */
    public static ChatRecord saveMessageRecord(String chatUserId, MessageBase messageBase, boolean boolSendToNetwork) {
        return saveAndSendRecord(chatUserId, messageBase, 1, boolSendToNetwork);
    }

    /**
     * Synchronized on the class, so the duplicate lookup and the save cannot interleave between
     * two threads calling it.
     */
    public static synchronized ChatRecord saveAndSendRecord(String chatUserId, MessageBase messageBase, int chatType, boolean isSend) {
        // Duplicates are checked only for chatType 0, by chatUserId plus the message time: a
        // message with time 1234 from user "42" is looked up as "42_1234". A duplicate returns
        // null, which callers must handle.
        if (chatType == 0 && ChatRecordDao.getInstance().findByMessageId(chatUserId + "_" + messageBase.getTime()) != null) {
            return null;
        }
        ChatRecord chatRecord = buildChatRecord(chatUserId, messageBase, chatType);
        ChatRecordDao.getInstance().save(chatRecord);
        if (isSend) {
            if (messageBase.getType() == 1) {
                if (!UserManager.getInstance().getUserId().equals(10000)) {
                    // Spaces are removed before matching, so "call 1234 5678" becomes
                    // "call12345678", whose eight digits match [0-9]{8,}; a run of seven digits
                    // does not.
                    String text = messageBase.getContent().replace(" ","");
                    String regex = "[0-9]{8,}";
                    Pattern compile = Pattern.compile(regex);
                    Matcher matcher = compile.matcher(text);
                    boolean isMatch = matcher.find();

                    // text with a long run of digits is stored but not sent
                    if (isMatch) {
                        chatRecord.setSendState(0);
                        return chatRecord;
                    }
                }
            }
            // Reached for non-text types and for text that passed the checks above.
            sendMessage(chatUserId, messageBase);
        }
        return chatRecord;
    }

    /**
     * Starts from the message's time, ID and content and sets the read and send states from
     * chatType. The type can then override the stored text, the states, or the JSON extra. It only
     * builds the record; callers save it.
     */
    public static ChatRecord buildChatRecord(String chatUserId, MessageBase messageBase, int chatType) {
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.setLtime(messageBase.getTime());
        LogUtils.logDebug("getMessageRecord", messageBase.toString());
        chatRecord.setMessageID(messageBase.getMessageID());
        chatRecord.setUid(chatUserId);
        chatRecord.setMessage(messageBase.getContent());
        chatRecord.setChatType(chatType);
        // chatType 1 gives read 1 and send 2; any other value gives read 0 and send 0.
        if (chatType == 1) {
            chatRecord.setReadState(1);
            chatRecord.setSendState(2);
        } else {
            chatRecord.setReadState(0);
            chatRecord.setSendState(0);
        }
        switch (messageBase.getType()) {
            case 2:
                ExtraEntity entity = new ExtraEntity(messageBase.getType(), messageBase.getImage());
                // For images the stored text is the image URL rather than the content.
                chatRecord.setMessage(messageBase.getImage());
                chatRecord.setExtra(JsonUtils.toJson2(entity));
                break;
            case 8:
                ExtraEntity entity2 = new ExtraEntity(messageBase.getType(), messageBase.getImage());
                chatRecord.setExtra(JsonUtils.toJson2(entity2));
                break;
            case 10:
                ExtraEntity entity3 = new ExtraEntity(messageBase.getType());
                chatRecord.setExtra(JsonUtils.toJson2(entity3));
                break;
            case 14:
                ExtraEntity entity4 = new ExtraEntity(messageBase.getType(), messageBase.getExtend());
                chatRecord.setExtra(JsonUtils.toJson2(entity4));
                break;
            case 15:
                ExtraEntity entity5 = new ExtraEntity(messageBase.getType(), messageBase.getImage());
                entity5.setMessage(messageBase.getTitle());
                chatRecord.setExtra(JsonUtils.toJson2(entity5));
                break;
            case 18:
                chatRecord.setMessage(messageBase.getContent());
                ExtraEntity entity6 = new ExtraEntity(messageBase.getType(), messageBase.getEvent());
                // A call-status event of "4" overrides the chatType defaults with read 1 and send
                // 0.
                if ("4".equals(messageBase.getEvent())) {
                    chatRecord.setReadState(1);
                    chatRecord.setSendState(0);
                }
                chatRecord.setExtra(JsonUtils.toJson2(entity6));
                break;
            default:
                break;
        }
        return chatRecord;
    }


    public static MessageBase createMessage(int type, String content) {
        // Stamps the current time and builds the ID from this user's stored ID, e.g. "7_1234" for
        // user 7 at time 1234.
        return createMessageWithTime(type, content, new Date().getTime());
    }

    public static MessageBase createMessageWithId(int type, String Content, String clientID) {
        return createMessageSafe(type, Content, clientID, "");
    }

    private static MessageBase createMessageSafe(int type, String Content, String clientID, String image) {
        try {
            // The time is parsed from the text after the last '_', e.g. "42_1234" gives 1234. An
            // ID with no '_' is parsed whole, and a non-numeric result falls back to the current
            // time.
            return createMessageBase(type, clientID, Content, Long.parseLong(clientID.substring(clientID.lastIndexOf("_") + 1)), image);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return createMessageBase(type, clientID, Content, new Date().getTime(), image);
        }
    }

    public static MessageBase createMessageBase(int type, String clientID, String Content, long time, String image) {
        MessageBase messageBase = new MessageBase(clientID, Content, time);
        messageBase.setType(type);
        // Only types 2, 8, 14 and 15 get extra fields. For type 2 the content doubles as the
        // image, type 8 uses the separate image argument, and type 14 moves the content into
        // extend and shows "[Video]" instead.
        switch (type) {
            case 2:
                messageBase.setImage(Content);
                break;
            case 8:
                messageBase.setImage(image);
                messageBase.setEvent("gift");
                messageBase.setRequest("-3");
                break;
            case 14:
                messageBase.setEvent("video");
                messageBase.setContent("[Video]");
                messageBase.setExtend(Content);
                break;
            case 15:
                messageBase.setEvent("room");
                messageBase.setExtend(Content);
                break;
        }
        return messageBase;
    }

    public static MessageBase createMessageForUser(int type, String Content, Long time, String image) {
        // The ID joins the "my_userid" value from UserManager and the time with '_', the format
        // that createMessageSafe parses back.
        return createMessageBase(type, UserManager.getInstance().getString("my_userid") + "_" + time, Content, time, image);
    }

    public static MessageBase createMessageWithTime(int type, String Content, long time) {
        return createMessageForUser(type, Content, time, "");
    }

    public static MessageBase createGiftMessage(String giftID, String imageurl, long time) {
        return createMessageForUser(8, giftID, time, imageurl);
    }

    public static MessageBase createGiftMessageWithCount(String giftID, String imageurl, long time, int count) {
        MessageBase createGiftMessage = createMessageForUser(8, giftID, time, imageurl);
        // A non-null extend makes sendMessage skip RtmManager for this gift and parse extend as
        // the RongCloud gift ID.
        createGiftMessage.setExtend(String.valueOf(count));
        return createGiftMessage;
    }

    public static MessageBase createImageGiftMessage(String giftId, String imagePath, String clientId) {
        MessageBase createMessageWithId = createMessageWithId(8, giftId, clientId);
        // Replaces the empty image set by createMessageWithId.
        createMessageWithId.setImage(imagePath);
        return createMessageWithId;
    }

    public static MessageBase createSystemMessage(int logId, long time) {
        // The ID and request are "-1" and the content is logId; the type is left at the
        // MessageBase default.
        MessageBase messageBase = new MessageBase("-1", String.valueOf(logId), time);
        messageBase.setEvent("gift");
        messageBase.setRequest("-1");
        return messageBase;
    }

    public static void sendMessage(String userId, final MessageBase messageBase) {//发送消息
        messageBase.setIsRongCloud("have");
        String json = JsonUtils.toJson2(new Message(messageBase));
        LogUtils.logDebug("sendMsg", json);
        // RtmManager gets the JSON for every type except 15 and 16, and except type 8 with a
        // non-null extend; e.g. a gift from createGiftMessageWithCount goes only through
        // RongCloud.
        if ((messageBase.getType() != 8 || messageBase.getExtend() == null) && messageBase.getType() != 16 && messageBase.getType() != 15) {
            RtmManager.getInstance().sendMessage(userId, json, messageBase.getMessageID());
        }
        // Types without a case here, such as 15, get no RongCloud message.
        switch (messageBase.getType()) {
            case 1:
                TextMessage textMessage = TextMessage.obtain(messageBase.getContent());
                textMessage.setUserInfo(ChatManager.getCurrentUser());
                // Text and image messages carry the message time as their RongCloud extra.
                textMessage.setExtra(String.valueOf(messageBase.getTime()));
                ChatManager.sendMessage(userId, textMessage);
                break;
            case 2:
                ImageMessage imageMessage = new ImageMessage();
                imageMessage.setMediaUrl(Uri.parse(messageBase.getImage()));
                imageMessage.setUserInfo(ChatManager.getCurrentUser());
                imageMessage.setExtra(String.valueOf(messageBase.getTime()));
                ChatManager.sendMessage(userId, imageMessage);
                break;
            case 8:
                // A gift with ID "-1" stops here, after any RtmManager send above.
                if (messageBase.getMessageID().equals("-1")) {
                    return;
                }
                GiftMessage message = new GiftMessage();
                message.setContent(messageBase.getContent());
                message.setImageUrl(messageBase.getImage());
                if (messageBase.getExtend() != null) {
                    // extend must hold a decimal integer here, or parseInt throws.
                    message.setGiftId(Integer.parseInt(messageBase.getExtend()));
                }
                message.setUserInfo(ChatManager.getCurrentUser());
                message.setSendTime(String.valueOf(messageBase.getTime()));
                ChatManager.sendMessage(userId, message);
                break;
            case 10:
                TipsMessage tipsMessage = new TipsMessage();
                tipsMessage.setSendTime(String.valueOf(messageBase.getTime()));
                tipsMessage.setUserInfo(ChatManager.getCurrentUser());
                tipsMessage.setContent(messageBase.getContent());

                if (MissedCallChecker.isMissedCall(tipsMessage.getContent())){
                    tipsMessage.setSendVideoCallStatus(true);
                }

                ChatManager.sendMessage(userId, tipsMessage);
                break;
            case 14:
                MediaEntity entity = JsonUtils.fromJson3(messageBase.getExtend(), MediaEntity.class);
                // When the extend JSON yields no entity, nothing goes to RongCloud for this
                // message.
                if (entity != null) {
                    VideoMessage videoMessage = new VideoMessage();
                    videoMessage.setContent("[Video]");
                    videoMessage.setUserInfo(ChatManager.getCurrentUser());
                    videoMessage.setCoverImage(entity.getCover());
                    videoMessage.setLink(entity.getUrl());
                    videoMessage.setVideoId(String.valueOf(entity.getUid()));
                    videoMessage.setSendTime(String.valueOf(messageBase.getTime()));
                    videoMessage.setLocked(entity.isLocked() ? "1" : "0");
                    videoMessage.setLockedDiamonds(String.valueOf(entity.getDiamonds()));
                    ChatManager.sendMessage(userId, videoMessage);
                    break;
                }
                break;
            case 16:
                GameMessage gameMessage = new GameMessage();
                gameMessage.setSendTime(String.valueOf(messageBase.getTime()));
                gameMessage.setContent(messageBase.getContent());
                ChatManager.sendMessage(userId, gameMessage);
                break;
            case 18:
                CallStatusMessage callStatusMessage = new CallStatusMessage();
                callStatusMessage.setDuration(messageBase.getContent());
                // event must hold a decimal integer; both call-status helpers above set it from an
                // int.
                callStatusMessage.setCallStatus(Integer.parseInt(messageBase.getEvent()));
                callStatusMessage.setSendTime(String.valueOf(messageBase.getTime()));
                callStatusMessage.setUserInfo(ChatManager.getCurrentUser());
                ChatManager.sendMessage(userId, callStatusMessage);
                break;
        }
    }
}
