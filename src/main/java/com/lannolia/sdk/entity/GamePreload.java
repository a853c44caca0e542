/*
 * Holds a game entry with extra preload and display flags, and carries it across Android
 * components as a Parcelable. Each overridden Game accessor reads or writes a field declared in
 * this class, and getTitle returns the same name field. writeToParcel and CREATOR.createFromParcel
 * read and write the fields in one fixed order, so a field added to one must be added at the same
 * position in the other. The type field starts as WebType.Game until a setter or a parcel replaces
 * it.
 */
package com.lannolia.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述：游戏
 */
public class GamePreload extends Game
{
    
    
    /**
     * Every accessor here, overridden or not, uses these fields, so values set through this class
     * stay in this object's own fields.
     */
    private String gid;
    private String name;
    private String url;
    private String icon;
    private String description;
    private int orientation;
    private String big_icon;
    private String popup;
    private int had_preload;
    private int preload_time;
    private int had_deskicon;
    private int had_show;
    private ShareInfo shareInfo;
    /**
     * Defaults to Game for objects built with new; createFromParcel overwrites it with whatever
     * enum value was written.
     */
    private WebType type = WebType.Game;
    
    public int getHad_show()
    {
        return had_show;
    }
    
    public void setHad_show(int had_show)
    {
        this.had_show = had_show;
    }
    
    public String getPopup()
    {
        return popup;
    }
    
    public void setPopup(String popup)
    {
        this.popup = popup;
    }
    
    @Override
    public String getUrl()
    {
        return url;
    }
    
    @Override
    public String getTitle()
    {
        return name;
    }
    
    @Override
    public int getOrientation()
    {
        return orientation;
    }
    
    @Override
    public WebType getType()
    {
        return type;
    }
    
    @Override
    public String getGid()
    {
        return gid;
    }
    
    @Override
    public void setGid(String gid)
    {
        this.gid = gid;
    }
    
    @Override
    public String getName()
    {
        return name;
    }
    
    @Override
    public void setName(String name)
    {
        this.name = name;
    }
    
    @Override
    public String getIcon()
    {
        return icon;
    }
    
    @Override
    public void setIcon(String icon)
    {
        this.icon = icon;
    }
    
    @Override
    public String getDescription()
    {
        return description;
    }
    
    @Override
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    @Override
    public String getBig_icon()
    {
        return big_icon;
    }
    
    @Override
    public void setBig_icon(String big_icon)
    {
        this.big_icon = big_icon;
    }
    
    public int getHad_preload()
    {
        return had_preload;
    }
    
    public void setHad_preload(int had_preload)
    {
        this.had_preload = had_preload;
    }
    
    public int getPreload_time()
    {
        return preload_time;
    }
    
    public void setPreload_time(int preload_time)
    {
        this.preload_time = preload_time;
    }
    
    @Override
    public ShareInfo getShareInfo()
    {
        return shareInfo;
    }
    
    @Override
    public void setShareInfo(ShareInfo shareInfo)
    {
        this.shareInfo = shareInfo;
    }

    /**
     * Declared next to the other setters and stored in this class's own url field, which getUrl
     * returns.
     */
    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setType(WebType type) {
        this.type = type;
    }

    public int getHad_deskicon() {
        return had_deskicon;
    }

    public void setHad_deskicon(int had_deskicon) {
        this.had_deskicon = had_deskicon;
    }

    @Override
    public String toString() {
        return "GamePreload [gid=" + gid + ", name=" + name + ", url=" + url
                + ", icon=" + icon + ", description=" + description
                + ", orientation=" + orientation + ", big_icon=" + big_icon
                + ", popup=" + popup + ", had_preload=" + had_preload
                + ", preload_time=" + preload_time + ", had_deskicon="
                + had_deskicon + ", shareInfo=" + shareInfo + ", type=" + type
                + "]";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gid);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.icon);
        dest.writeString(this.description);
        dest.writeInt(this.orientation);
        dest.writeString(this.big_icon);
        dest.writeString(this.popup);
        dest.writeInt(this.had_preload);
        dest.writeInt(this.preload_time);
        dest.writeInt(this.had_deskicon);
        dest.writeInt(this.had_show);
        // A null shareInfo is written as a null marker and comes back as null; the flag is passed
        // on to ShareInfo's own writeToParcel.
        dest.writeParcelable(this.shareInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // The enum goes in as a Serializable, which createFromParcel casts back to WebType.
        dest.writeSerializable(this.type);
    }

    public static final Parcelable.Creator<GamePreload> CREATOR = new Parcelable.Creator<GamePreload>() {
        @Override
        public GamePreload createFromParcel(Parcel source) {
            // The anonymous creator sits inside GamePreload, so it may assign the private fields
            // directly instead of calling setters.
            GamePreload gamepre = new GamePreload();
            gamepre.gid = source.readString();
            gamepre.name = source.readString();
            gamepre.url = source.readString();
            gamepre.icon = source.readString();
            gamepre.description = source.readString();
            gamepre.orientation = source.readInt();
            gamepre.big_icon = source.readString();
            gamepre.popup = source.readString();
            gamepre.had_preload = source.readInt();
            gamepre.preload_time = source.readInt();
            gamepre.had_deskicon = source.readInt();
            gamepre.had_show = source.readInt();
            // ShareInfo's class loader is passed so the nested Parcelable can be found and
            // rebuilt.
            gamepre.shareInfo = source.readParcelable(ShareInfo.class.getClassLoader());
            gamepre.type = (WebType) source.readSerializable();
            return gamepre;
        }

        @Override
        public GamePreload[] newArray(int size) {
            return new GamePreload[size];
        }
    };
}
