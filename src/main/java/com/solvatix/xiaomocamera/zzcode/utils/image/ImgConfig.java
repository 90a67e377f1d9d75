/*
 * Holds three int resource values, placeholder, error and fallcallback, that are set through the
 * nested Builder and read back through getters. build() refuses to create an instance unless all
 * three are non-zero, while the setters on a built instance accept any value, zero included.
 */
package com.solvatix.xiaomocamera.zzcode.utils.image;

public class ImgConfig {
    private int placeholderRes;
    private int erroRes;
    private int fallcallback;

    public int getFallcallback() {
        return fallcallback;
    }

    /**
     * Copies the builder's values without checking them, so calling this constructor directly
     * skips the zero checks that build() performs.
     */
    public ImgConfig(Builder builder) {
        this.placeholderRes = builder.placeholderRes;
        this.erroRes = builder.erroRes;
        this.fallcallback = builder.fallcallback;

    }

    public void setFallcallback(int fallcallback) {
        this.fallcallback = fallcallback;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }


    public int getErroRes() {
        return erroRes;
    }

    public void setErroRes(int erroRes) {
        this.erroRes = erroRes;
    }

    public static class Builder {

        private int placeholderRes = 0;
        private int erroRes = 0;
        private int fallcallback = 0;

        public Builder placeHoder(int placeholderRes) {

            this.placeholderRes = placeholderRes;
            return this;
        }

        public Builder erro(int erroRes) {
            this.erroRes = erroRes;
            return this;
        }

        public Builder fallcalback(int fallcallback) {
            this.fallcallback = fallcallback;
            return this;
        }

        /**
         * Each field starts at 0 and 0 counts as unset, so the checks throw a RuntimeException for
         * the first missing value in the order placeholder, error, fallcallback; for example
         * erro(5) alone fails on placeholderRes.
         */
        public ImgConfig build() {
            if (placeholderRes == 0) {
                throw new RuntimeException("ImagConfig 未设置placeholderRes");
            }
            if (erroRes == 0) {
                throw new RuntimeException("ImagConfig 未设置erroRes");
            }
            if (fallcallback == 0) {
                throw new RuntimeException("ImagConfig 未设置fallcallback");
            }

            return new ImgConfig(this);
        }
    }
}
