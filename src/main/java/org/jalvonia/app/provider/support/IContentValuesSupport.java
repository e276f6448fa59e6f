/*
 * Lets an entity give its columns as ContentValues, with or without its id.
 */
package org.jalvonia.app.provider.support;

import android.content.ContentValues;

public interface IContentValuesSupport {
    ContentValues getContentValues();

    ContentValues getContentValuesWithoutId();
}
