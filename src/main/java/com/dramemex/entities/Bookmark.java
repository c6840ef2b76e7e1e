/*
 * ObjectBox entity for a saved URL with a title, stored with an indexed url and a creation date.
 */
package com.dramemex.entities;

import android.support.annotation.NonNull;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import java.util.Date;

@Entity
public class Bookmark
{
    @Id
    public long id;

    /**
     * Defaults to construction time, so both constructors stamp it without extra code.
     */
    public Date date = new Date();
    public String title;
    @Index
    public String url;

    public Bookmark()
    {
    }

    public Bookmark(@NonNull String url, @NonNull String title)
    {
        this.title = title;
        this.url = url;
    }

    @Override
    public String toString()
    {
        return title;
    }
}
