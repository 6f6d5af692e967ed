package com.google.api.services.books.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;


/**
 * Model definition for Usersettings.
 * <p/>
 * <p/>
 * This is the Java data model class that specifies how to parse/serialize into
 * the JSON that is transmitted over HTTP when working with the Books API.
 * </p>
 */
@SuppressWarnings("javadoc")
public final class Usersettings extends GenericJson {

    /**
     * The responsekind. For usersettings, this is books#usersettings.
     * The value may be {@code null}.
     */
    @Key
    private String kind;

    /**
     * The users settings in details.
     * The value may be {@code null}.
     */
    @Key
    private NotesExport notesExport;

    /**
     * The responsekind. For usersettings, this is books#usersettings.
     * @return value or {@code null} for none
     */
    public String getKind() {
        return kind;
    }

    /**
     * The responsekind. For usersettings, this is books#usersettings.
     * @param kind kind or {@code null} for none
     */
    public Usersettings setKind(String kind) {
        // Setters return this so calls can be chained.
        this.kind = kind;
        return this;
    }

    /**
     * The users settings in details.
     * @return value or {@code null} for none
     */
    public NotesExport getNotesExport() {
        return notesExport;
    }

    /**
     * The users settings in details.
     * @param notesExport notesExport or {@code null} for none
     */
    public Usersettings setNotesExport(NotesExport notesExport) {
        this.notesExport = notesExport;
        return this;
    }

    /**
     * Narrows the return type so chained set calls keep Usersettings. Unknown JSON keys are stored
     * through GenericJson.
     */
    @Override
    public Usersettings set(String fieldName, Object value) {
        return (Usersettings) super.set(fieldName, value);
    }

    /**
     * Casts the GenericJson clone back to this type.
     */
    @Override
    public Usersettings clone() {
        return (Usersettings) super.clone();
    }

    /**
     * Model definition for UsersettingsNotesExport.
     */
    public static final class NotesExport extends GenericJson {

        /**
         * The folder name where we should store e the user's notes.
         * The value may be {@code null}.
         */
        @Key
        private String folderName;

        /**
         * To indicate if export is enabled or disabled.
         * The value may be {@code null}.
         */
        @Key
        private Boolean isEnabled;

        /**
         * The folder name where we should store e the user's notes.
         * @return value or {@code null} for none
         */
        public String getFolderName() {
            return folderName;
        }

        /**
         * The folder name where we should store e the user's notes.
         * @param folderName folderName or {@code null} for none
         */
        public NotesExport setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        /**
         * To indicate if export is enabled or disabled.
         * @return value or {@code null} for none
         */
        public Boolean getIsEnabled() {
            // A null value means the key was absent, which is different from false.
            return isEnabled;
        }

        /**
         * To indicate if export is enabled or disabled.
         * @param isEnabled isEnabled or {@code null} for none
         */
        public NotesExport setIsEnabled(Boolean isEnabled) {
            this.isEnabled = isEnabled;
            return this;
        }

        /**
         * Narrows the return type to NotesExport, so chained set calls keep this type.
         */
        @Override
        public NotesExport set(String fieldName, Object value) {
            return (NotesExport) super.set(fieldName, value);
        }

        /**
         * Casts the GenericJson clone back to NotesExport.
         */
        @Override
        public NotesExport clone() {
            return (NotesExport) super.clone();
        }

    }

}
