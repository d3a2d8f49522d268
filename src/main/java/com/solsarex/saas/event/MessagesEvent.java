/*
 * Carries one page of messages: a code and message, then a Data block with a count and a list of
 * Message entries. Each Message has an id, title, content, time and thumbnail, plus Actions naming
 * a target and Params. Params holds id, buy_id, loss_id, phone and agent_sell_id. Nothing here
 * requires any of them to be set, so each may be null. Every nested type is static and
 * Serializable, so the whole tree goes through Java serialization as one object.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of messages (notices, to-dos, system); a message's actions say which screen it opens.
 */
public class MessagesEvent implements Serializable {
    private int code;
    /**
     * msg is the reply text, distinct from the Message entries in the list.
     */
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * count is text and kept apart from list, so it need not equal list.size(); parse it
         * before paging on it.
         */
        private String count;
        private List<Message> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<Message> getList() {
            return list;
        }

        public void setList(List<Message> list) {
            this.list = list;
        }
    }

    public static class Message implements Serializable {
        private String message_id;
        private String title;
        private String content;
        /**
         * atime is text. Sorting messages by it as strings orders them correctly only if every
         * value has the same fixed-width format.
         */
        private String atime;
        private String thumb;
        /**
         * Null until set, so readers check it before following target.
         */
        private Actions actions;

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAtime() {
            return atime;
        }

        public void setAtime(String atime) {
            this.atime = atime;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public Actions getActions() {
            return actions;
        }

        public void setActions(Actions actions) {
            this.actions = actions;
        }

        public static class Actions implements Serializable {
            /**
             * target is a plain string. Code that opens screens compares it against its own
             * values, and none of those values are fixed here.
             */
            private String target;
            private Params params;

            public String getTarget() {
                return target;
            }

            public void setTarget(String target) {
                this.target = target;
            }

            public Params getParams() {
                return params;
            }

            public void setParams(Params params) {
                this.params = params;
            }

            public static class Params implements Serializable {
                /**
                 * All five params are text and independent. For a given target only some may be
                 * set, so check each for null before use.
                 */
                private String id;
                private String buy_id;
                private String loss_id;
                private String phone;
                private String agent_sell_id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getBuy_id() {
                    return buy_id;
                }

                public void setBuy_id(String buy_id) {
                    this.buy_id = buy_id;
                }

                public String getLoss_id() {
                    return loss_id;
                }

                public void setLoss_id(String loss_id) {
                    this.loss_id = loss_id;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public String getAgent_sell_id() {
                    return agent_sell_id;
                }

                public void setAgent_sell_id(String agent_sell_id) {
                    this.agent_sell_id = agent_sell_id;
                }
            }
        }
    }
}
