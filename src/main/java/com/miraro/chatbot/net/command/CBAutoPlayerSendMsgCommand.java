/*
 * Sends the chat command "alice.message.chat" with the player's message and optional flags, then
 * turns the server's reply into chat-list updates. handleResponse runs a fixed chain: it parses
 * the knowledge-base source, the wildcard flag, the text and first link, the second link, the
 * actions and the tags into instance fields. setNetResponseData then reads all those fields, so it
 * must run last. It packs them into one string map and either refreshes the chat activity and
 * fragment directly or hands the map to GetSSIInfoTask when a second link needs it.
 */
package com.miraro.chatbot.net.command;

import com.miraro.chatbot.ChatMainActivity;
import com.miraro.chatbot.bot.SendChatbotMsgTask;
import com.miraro.chatbot.core.http.GetSSIInfoTask;
import com.miraro.chatbot.core.mqtt.NetMQTT;
import com.miraro.chatbot.core.mqtt.ResponseData;
import com.miraro.chatbot.model.ChatMsg;
import com.miraro.chatbot.net.AbstractMsgCommand;
import com.miraro.chatbot.op.ChatMainFragment;
import com.miraro.chatbot.utils.CommonUtils;
import com.miraro.chatbot.view.ChatServiceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CBAutoPlayerSendMsgCommand
 * @Description:自动发送消息
 */
public final class CBAutoPlayerSendMsgCommand extends AbstractMsgCommand {
    /**
     * param and commandName are set here without being declared in this class. imgFlag must be
     * non-null, and only "1" is added. For example, ("hi", "0", true) gives {msg=hi,
     * answer_type=wildcard}.
     */
    public CBAutoPlayerSendMsgCommand(String msg, String imgFlag, boolean wildcard) {
        param = new HashMap<String, String>();
        param.put("msg", msg);
        if (imgFlag.equals("1")) {
            param.put("imgFlag", imgFlag);
        }
        if (wildcard) {
            param.put("answer_type", "wildcard");
        }

        commandName = "alice.message.chat";
    }

    /**
     * @Description: 解析返回值
     */
    @Override
    public void handleResponse(ResponseData data) {
        // The flag is cleared before the feedback check, so it resets even when the method returns
        // early.
        NetMQTT.isAutoSendMsg = false;
        if (data.containsKey("feedback")) {
            // 关于机器人SSI连接，不需要提示自动回复的消息
            return;
        }

        // Clearing keeps tags from an earlier response on this same object out of the new result.
        tagList.clear();

        originalData = data.getOriginalData();

        parseResponseAliceKM(data);

        parseResponseAliceKMWildcard(data);

        parseResponseUrlAndTime(data);

        parseResponseUrl2(data);

        parseResponseAction(data);

        parseResponseTag(data);

        setNetResponseData();
    }

    /**
     * Most fields start as "", so a part missing from the response is sent on as an empty string.
     * replyType and timeStamp have no default.
     */
    private ArrayList<ChatMsg> tagList = new ArrayList<ChatMsg>();
    private ResponseData url2Data;

    private String content = "";
    private String question = "";
    private String alicekmType = ""; // 问题来源
    private String alicekmId = ""; // 问题id
    private Long timeStamp;
    /**
     * Set to "1" only when the alicekm type is "faq", and to "0" for any other type.
     */
    private String commentStatus = "0";
    private String urlTitle = "";
    private String urlContent = "";
    private String url2Title = "";
    private String url2Content = "";
    private String url2Type = "";
    private String url2Id = "";
    private String actionStr = "";
    private String replyStr = "";
    private String replyType;
    private String originalData = "";

    /**
     * @Title: parseResponseAliceKM
     * @Description: 解析问题来源
     */
    private void parseResponseAliceKM(ResponseData data) {
        // If alicekm or its type key is missing, alicekmType, alicekmId and commentStatus keep
        // their earlier values.
        if (data.containsKey("alicekm")) {
            ResponseData alicekm = data.getJsonObject("alicekm");
            if (alicekm != null && alicekm.containsKey("type")) {
                alicekmType = alicekm.getUtfString("type");
                alicekmId = alicekm.getUtfString("id");
                if (alicekm.getUtfString("type").equals("faq")) {
                    commentStatus = "1";
                } else {
                    commentStatus = "0";
                }
            }
        }
    }

    /**
     * 判断是否是模糊回复
     */
    private void parseResponseAliceKMWildcard(ResponseData data) {
        // replyType is "1" only for an alicekm type of "wildcard". A missing object, a missing
        // type or any other type gives "0".
        ResponseData result = data.getJsonObject("alicekm");
        if (result != null) {
            String type = result.getUtfString("type");
            if (type != null && type.equals("wildcard")) {
                replyType = "1";
            } else {
                replyType = "0";
            }
        } else {
            replyType = "0";
        }
    }


    /**
     * @Title: parseResponseUrlAndTime
     * @Description: 解析弹窗一的链接跟时间
     */

    private void parseResponseUrlAndTime(ResponseData data) {
        // msg, question and timeMillis are read on every response. The url title and content are
        // replaced only when a url object is present.
        content = data.getUtfString("msg");
        question = data.getUtfString("question");

        timeStamp = data.getLong("timeMillis");
        ResponseData url = data.getJsonObject("url");
        if (url != null) {
            urlTitle = url.getUtfString("title");
            urlContent = url.getUtfString("content");
        }
    }

    /**
     * @Title: parseResponseUrl2
     * @Description: 解析弹窗二的链接
     */
    private void parseResponseUrl2(ResponseData data) {
        // url2Data stays set for refreshMsgList, where its presence chooses between the popup path
        // and the direct refresh.
        url2Data = data.getJsonObject("url2");
        if (url2Data != null) {
            url2Title = url2Data.getUtfString("title");
            url2Content = url2Data.getUtfString("content");

            url2Type = url2Data.getUtfString("type");
            url2Id = url2Data.getUtfString("id");
        }
    }

    /**
     * @Title: parseResponseTag
     * @Description: 解析TAG
     */
    private void parseResponseTag(ResponseData data) {
        List<ResponseData> tags = data.getJsonArray("tags");
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                ResponseData tag = tags.get(i);
                // Null entries are skipped. Each remaining tag becomes a ChatMsg with its name and
                // integer id.
                if (tag != null) {
                    ChatMsg msg = new ChatMsg();
                    msg.setTagName(tag.getUtfString("name"));
                    msg.setTagId(tag.getInt("id"));
                    tagList.add(msg);
                }
            }
        }
    }

    /**
     * @Title: parseResponseAction
     * @Description: 解析Action
     */
    private void parseResponseAction(ResponseData data) {
        StringBuilder actionBuilder = new StringBuilder();
        StringBuilder replyBuilder = new StringBuilder();
        List<ResponseData> actions = data.getJsonArray("actions");
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                ResponseData action = actions.get(i);
                if (action != null) {
                    actionBuilder.append(action.getUtfString("action"));
                    // The separator is placed by index, so two actions [{action:a, reply:x},
                    // {action:b, reply:y}] give "a|b" and "x|y". A null last entry leaves a
                    // trailing "|", as in "a|".
                    if (i != actions.size() - 1) {
                        actionBuilder.append("|");
                    }
                    replyBuilder.append(action.getUtfString("reply"));
                    if (i != actions.size() - 1) {
                        replyBuilder.append("|");
                    }
                }
            }
        }
        actionStr = actionBuilder.toString();
        replyStr = replyBuilder.toString();
    }


    private void setNetResponseData() {
        // A non-empty raw response is handed to SendChatbotMsgTask on its own thread, apart from
        // the map built below.
        if (!CommonUtils.isEmpty(originalData)) {
            Thread thread = new Thread(new SendChatbotMsgTask(originalData));
            thread.start();
        }
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("timeStamp", Long.toString(timeStamp));
        msgMap.put("msg", content);
        msgMap.put("commentStatus", commentStatus);
        msgMap.put("urlTitle", urlTitle);
        msgMap.put("urlContent", urlContent);
        msgMap.put("url2Title", url2Title);
        msgMap.put("url2Content", url2Content);
        msgMap.put("url2Type", url2Type);
        msgMap.put("url2Id", url2Id);
        msgMap.put("actionStr", actionStr);
        msgMap.put("replyStr", replyStr);
        msgMap.put("replyType", replyType);
        msgMap.put("question", question);
        msgMap.put("alicekmType", alicekmType);
        msgMap.put("alicekmId", alicekmId);
        msgMap.put("originalData", originalData);

        // Only the last tag goes into the map. The full list is passed separately to the refresh
        // calls.
        if (tagList != null) {
            if (!(tagList.size() <= 0)) {
                int index = tagList.size() - 1;
                ChatMsg msg = tagList.get(index);

                msgMap.put("tagName", msg.getTagName());
                msgMap.put("tagId", String.valueOf(msg.getTagId()));
            }
        }

        refreshMsgList(msgMap);

    }

    /**
     * @Title: refreshMsgList
     * @Description: 刷新聊天信息列表
     */
    private void refreshMsgList(Map<String, String> msgMap) {
        // The activity and the fragment are handled one after the other. If both exist and the
        // popup condition holds, two GetSSIInfoTask threads start with the same map.
        ChatMainActivity chatMain = ChatServiceActivity.getChatActivity();
        ChatMainFragment chatFragMain = ChatServiceActivity.getChatFragment();
        if (chatMain != null) {// 如果frame news activity存在
            // The popup path is taken when a url2 object came back and CommonUtils.isSame does not
            // match url2Type with "9". Otherwise the list is refreshed directly.
            if (url2Data != null && !CommonUtils.isSame("9",url2Type)) {
                // SSI连接或者场景回访
                GetSSIInfoTask ssi = new GetSSIInfoTask(msgMap);
                Thread thread = new Thread(ssi, "窗口一");
                thread.start();
            } else {
                // 不需要弹窗
                chatMain.refreshMsgListFromServr(msgMap, tagList);
            }
        }
        if (chatFragMain != null) {// 如果frag news fragment存在
            if (url2Data != null && !CommonUtils.isSame("9",url2Type)) {
                // SSI连接或者场景回访
                GetSSIInfoTask ssi = new GetSSIInfoTask(msgMap);
                Thread thread = new Thread(ssi, "窗口一");
                thread.start();
            } else {
                // 不需要弹窗
                chatFragMain.refreshMsgListFromServr(msgMap, tagList);
            }
        }
    }
}
