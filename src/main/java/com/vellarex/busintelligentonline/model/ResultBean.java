/*
 * Generic response wrapper in which head carries the success flag and message and data carries a
 * payload of whatever type T the caller declares.
 */
package com.vellarex.busintelligentonline.model;

/**
 * 旧版接口（bi）的返回包装：{"head":{"success":true,"msg":"..."},"data":...}
 */
public class ResultBean<T> extends EntryBean {

    private Head head;
    /**
     * Nothing here ties data to head.success; a caller decides from head whether data is
     * meaningful.
     */
    private T data;

    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public static class Head {
        /**
         * Java's default false until setSuccess is called.
         */
        private boolean success;
        private String msg;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
