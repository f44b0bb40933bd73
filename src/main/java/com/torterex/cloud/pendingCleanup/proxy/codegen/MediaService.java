package com.torterex.cloud.pendingCleanup.proxy.codegen;

/**
 * The media object of the media service, as far as CloudUtil.urlFromTemplate reads it.
 */
public interface MediaService {

    public static class MediaObj {
        public String id;
        public UrlsObj urls;

        public static class UrlsObj {
            public SourceObj source;

            public static class SourceObj {
                public FormatObj format;

                public static class FormatObj {
                    public String gumi;
                }
            }
        }
    }
}
