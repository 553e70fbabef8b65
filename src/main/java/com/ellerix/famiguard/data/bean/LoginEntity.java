package com.ellerix.famiguard.data.bean;

import java.util.List;

/**
 * Reply to sign-in and user info: the token, the user and the child devices bound to the account.
 * Devices are also stored in the preferences as JSON, so the field names are the keys there too.
 */
public class LoginEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserBean user;
        /**
         * Null when the reply has no "devices" key, and possibly empty.
         */
        private List<DevicesBean> devices;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public static class UserBean {
            private String user_id;
            /**
             * 4 is a trial account.
             */
            private int user_type;
            /**
             * The only camelCase key here, so the JSON name must be "deviceRemained" exactly.
             */
            private int deviceRemained;
            /**
             * Empty until the parent has set a PIN.
             */
            private String pin;

            public String getUser_id() {
                return user_id;
            }

            public int getUser_type() {
                return user_type;
            }

            public int getDeviceRemained() {
                return deviceRemained;
            }

            public String getPin() {
                return pin;
            }
        }

        public static class DevicesBean {
            /**
             * Renaming a field breaks the device JSON already stored in the preferences, not just
             * the server reply.
             */
            private String device_code;
            private String device_name;
            private int device_status;
            /**
             * "yyyy-MM-dd HH:mm:ss"; may be empty for a device that never had paid time.
             */
            private String expired_time;
            private String monitor_name;

            public String getDevice_code() {
                return device_code;
            }

            public String getDevice_name() {
                return device_name;
            }

            public int getDevice_status() {
                return device_status;
            }

            /**
             * Check for empty before parsing; SimpleDateFormat.parse throws ParseException on an
             * empty string.
             */
            public String getExpired_time() {
                return expired_time;
            }

            public String getMonitor_name() {
                return monitor_name;
            }
        }
    }
}
