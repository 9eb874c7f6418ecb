// Stand-in for AndroidX core's content info and its builders: from API 31 it hands on to the
// platform's ContentInfo; below, the builder keeps the parts as they are set.
package androidx.core.view;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoCompat {
    private final ContentInfo info;

    ContentInfoCompat(ContentInfo info) {
        this.info = info;
    }

    /** The platform's content info; null for what the builder below API 31 made. */
    public ContentInfo toContentInfo() {
        return info;
    }

    public interface BuilderCompat {
        void setLinkUri(Uri linkUri);

        void setExtras(Bundle extras);

        ContentInfoCompat build();
    }

    public static final class BuilderCompat31Impl implements BuilderCompat {
        private final ContentInfo.Builder builder;

        public BuilderCompat31Impl(ClipData clip, int source) {
            this.builder = new ContentInfo.Builder(clip, source);
        }

        @Override
        public void setLinkUri(Uri linkUri) {
            builder.setLinkUri(linkUri);
        }

        @Override
        public void setExtras(Bundle extras) {
            builder.setExtras(extras);
        }

        @Override
        public ContentInfoCompat build() {
            return new ContentInfoCompat(builder.build());
        }
    }

    public static final class BuilderCompatImpl implements BuilderCompat {
        public ClipData mClip;
        public int mSource;
        public Uri mLinkUri;
        public Bundle mExtras;

        @Override
        public void setLinkUri(Uri linkUri) {
            this.mLinkUri = linkUri;
        }

        @Override
        public void setExtras(Bundle extras) {
            this.mExtras = extras;
        }

        @Override
        public ContentInfoCompat build() {
            return new ContentInfoCompat(null);
        }
    }
}
