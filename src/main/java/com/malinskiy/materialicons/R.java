package com.malinskiy.materialicons;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int hacky_preview = 0x7f04014e;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] IconButton = {
                0x7f04014e
        };

        public static final int[] IconTextView = {
                0x7f04014e
        };

        public static final int IconButton_hacky_preview = 0;
        public static final int IconTextView_hacky_preview = 0;
    }
}
