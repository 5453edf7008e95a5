/*
 * Log levels for writeCustomLog, each carrying an int code from DEBUG=0 up to ERR=3. value() gives
 * the code, and getZegoCustomLogLevel maps a code back to its constant by checking each level in
 * turn.
 */
package im.zego.connection.constants;

public enum  ZegoCustomLogLevel{
        DEBUG(0),
        INFO(1),
        WARN(2),
        ERR(3);

        public int value() {
                return this.value;
        }

        private int value;
        ZegoCustomLogLevel(int value) {
                this.value = value;
        }

        /**
         * Returns null for any code outside 0–3, so callers must check the result. For example, 2
         * gives WARN and 7 gives null.
         */
        public static ZegoCustomLogLevel getZegoCustomLogLevel(int value) {
                try {
                        if (DEBUG.value == value) {
                                return DEBUG;
                        } else if (INFO.value == value) {
                                return INFO;
                        } else if (WARN.value == value) {
                                return WARN;
                        } else if (ERR.value == value) {
                                return ERR;
                        }
                } catch (Exception e) {
                        throw new RuntimeException("The enumeration cannot be found");
                }
                return null;
        }
}
