// Stand-in for the ad SDK's daemon settings, written for this project: the real SDK is an ad
// service that is not rebuilt here.
package com.android.sorakalibrary.sdk.bean;

public class LocalConfig {
    public String notifyTitle;
    public String notifyContent;
    public int notifyIcon;
    public Class<?> clazz;
    public int shortCutIcon;
    public String shortCutName;
    public String flurryKey;

    public static class ConfigBuilder {
        private final LocalConfig config = new LocalConfig();

        public ConfigBuilder setNotifyTitle(String notifyTitle) {
            config.notifyTitle = notifyTitle;
            return this;
        }

        public ConfigBuilder setNotifyContent(String notifyContent) {
            config.notifyContent = notifyContent;
            return this;
        }

        public ConfigBuilder setNotifyIcon(int notifyIcon) {
            config.notifyIcon = notifyIcon;
            return this;
        }

        public ConfigBuilder setClazz(Class<?> clazz) {
            config.clazz = clazz;
            return this;
        }

        public ConfigBuilder setShortCutIcon(int shortCutIcon) {
            config.shortCutIcon = shortCutIcon;
            return this;
        }

        public ConfigBuilder setShortCutName(String shortCutName) {
            config.shortCutName = shortCutName;
            return this;
        }

        public ConfigBuilder setFlurryKey(String flurryKey) {
            config.flurryKey = flurryKey;
            return this;
        }

        public LocalConfig build() {
            return config;
        }
    }
}
