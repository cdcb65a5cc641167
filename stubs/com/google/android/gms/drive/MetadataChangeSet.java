/*
 * Stand-in for Google Drive's MetadataChangeSet (not served by the registries reached here): the
 * title that names a folder or file.
 */
package com.google.android.gms.drive;

public class MetadataChangeSet {

    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        /** Sets the MIME type, which a local file does not keep. */
        public Builder a(String mimeType) {
            return this;
        }

        /** Sets the title. */
        public Builder b(String title) {
            this.title = title;
            return this;
        }

        /** Builds the change set. */
        public MetadataChangeSet a() {
            return new MetadataChangeSet(title);
        }
    }
}
