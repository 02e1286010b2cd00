package com.lorlenix.wygamesdk.bean.result;

/** The server's answer shape: status "ok", or an error message. */
public class ResultWxBind {
    public static class ResultWxBindBody {
        private String status, errmsg;

        public String getStatus() {
            return status;
        }

        public String getErrmsg() {
            return errmsg;
        }
    }
}
