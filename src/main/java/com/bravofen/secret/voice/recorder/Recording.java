/*
 * Holds the data for one recording (id, duration, date added, file path, name and backup status)
 * and makes it Parcelable so it can be passed between Android components. writeToParcel and the
 * Parcel constructor handle the fields in the same fixed order, and CREATOR links them for the
 * framework.
 */
package com.bravofen.secret.voice.recorder;

import android.os.Parcel;
import android.os.Parcelable;

public class Recording implements Parcelable {

    private int id, duration;
    private long dateAdded;
    private String path, name;
    /**
     * FileViewerAdapter reads this value: 0 adds the Drive backup option to a card's long-press
     * menu.
     */
    private int backupStatus;

    public Recording() {

    }

    public int getBackupStatus() {
        return backupStatus;
    }

    public void setBackupStatus(int backupStatus) {
        this.backupStatus = backupStatus;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them (id, duration, dateAdded,
     * path, name); changing one side without the other mixes up the values.
     */
    public Recording(Parcel in) {
        this.id = in.readInt();
        this.duration = in.readInt();
        this.dateAdded = in.readLong();
        this.path = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Recording> CREATOR = new Parcelable.Creator<Recording>() {
        public Recording createFromParcel(Parcel in) {
            return new Recording(in);
        }

        public Recording[] newArray(int size) {
            return new Recording[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(duration);
        dest.writeLong(dateAdded);
        dest.writeString(path);
        dest.writeString(name);
    }
}
