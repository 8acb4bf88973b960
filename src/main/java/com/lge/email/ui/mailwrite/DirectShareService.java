/*
 * Supplies direct-share targets to the system share sheet: each request reads up to eight
 * most-used recipient addresses from the email provider, ranks them, and pairs each with a
 * circular contact photo or a circular default icon. onGetChooserTargets first fills the shared
 * name and address arrays, then getPhotoFromContactDB reads those same arrays to fill the photo
 * map keyed by display name, so that order must be kept. getCircleIcon crops every icon to a
 * circle. Each target carries its address in EXTRA_EMAIL and points at the component the system
 * passed in.
 */
package com.lge.email.ui.mailwrite;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;
import android.text.TextUtils;

import com.lge.R;
import com.lge.android.emailcommon.provider.EmailContent;
import com.lge.email.global.GlobalEnvironment;
import com.lge.email.log.LGEmailLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DirectShareService extends ChooserTargetService {

    /**
     * Caps both the query's LIMIT clause and the array sizes, so the cursor can never yield more
     * rows than the arrays hold.
     */
    private static final int SEARCH_LIMIT = 8;

    private ContentResolver mCR;

    /**
     * Filled in rank order, index 0 being the highest-ranked address; an empty name is replaced by
     * its address.
     */
    private String[] mDisplayNames = new String[SEARCH_LIMIT];

    private String[] mEmailAddress = new String[SEARCH_LIMIT];

    /**
     * Keyed by display name, the same key onGetChooserTargets uses when it looks the icon up.
     */
    private HashMap<String, Icon> mContactPhotoData;

    /**
     * The resolver comes from the application context; the photo map lives as long as this service
     * instance.
     */
    public DirectShareService() {
        super();
        mCR = GlobalEnvironment.getApplicationContext().getContentResolver();
        mContactPhotoData = new HashMap<String, Icon>();
    }

    @Override
    public List<ChooserTarget> onGetChooserTargets(final ComponentName componentName, final IntentFilter matchedFilter) {
        List<ChooserTarget> list = new LinkedList<>();
        Cursor cursor = null;
        // Stays 0 when the query throws, returns null or is empty, so an empty list is returned in
        // those cases.
        int count = 0;
        try {
            cursor = getFrequentAddressList();
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
                int cnt = 0;
                do {
                    mDisplayNames[cnt] = cursor.getString(cursor.getColumnIndex("Name"));
                    mEmailAddress[cnt] = cursor.getString(cursor.getColumnIndex("Address"));
                    // Falling back to the address keeps the target label and the photo-map key
                    // non-empty.
                    if (TextUtils.isEmpty(mDisplayNames[cnt])) {
                        mDisplayNames[cnt] = mEmailAddress[cnt];
                    }
                    cnt++;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LGEmailLog.e("[DirectShareService][onGetChooserTargets]", e);
        } finally {
            if (null != cursor && false == cursor.isClosed()) {
                cursor.close();
            }
        }

        // Must run after the loop above, since it queries contacts by the addresses just stored.
        getPhotoFromContactDB();

        for (int i = 0; i < count; i++) {
            // Higher rank scores higher: with count 4, i=0 gives 3/4+0.1=0.85 and i=3 gives
            // 0+0.1=0.1; the clamp keeps the score within 1.0.
            float score = ((float) (count - 1 - i) / (float) count) + 0.1f;
            if (score > 1.0f) {
                score = 1.0f;
            }

            final Bundle extras = new Bundle();
            // The address goes in as a one-element array under EXTRA_EMAIL, so the compose screen
            // receives it as the recipient list.
            extras.putStringArray(Intent.EXTRA_EMAIL, new String[] { mEmailAddress[i] });

            list.add(new ChooserTarget(mDisplayNames[i], mContactPhotoData.get(mDisplayNames[i]), score,
                    componentName, extras));
        }
        return list;
    }

    private Cursor getFrequentAddressList() {
        String[] projection = new String[] { "Name", "Address" };
        StringBuilder sortSb = new StringBuilder();

        // Most-weighted addresses first, ties broken by newest Date; the LIMIT rides on the sort
        // string because query here takes no separate limit argument.
        sortSb.append("weightRank DESC, Date DESC");
        sortSb.append(" LIMIT " + SEARCH_LIMIT);
        Cursor cursor = mCR.query(EmailContent.Message.sCONTENT_URI_RECENTUSED_MAILADDRESS, projection, null, null,
                sortSb.toString());

        return cursor;
    }

    /**
     * get People's Photo From Contact DB
     */
    private void getPhotoFromContactDB() {
        String photoNumber = "";
        Cursor contactCursor = null;
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Email.CONTACT_ID
        };

        // The default icon is this drawable rendered into a bitmap of its intrinsic size, then
        // cropped to a circle.
        Drawable drawable = GlobalEnvironment.getApplicationContext().getDrawable(
                R.drawable.contact_icon_picture1);
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Icon defaultIcon = null;
        if (null != bitmap) {
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            defaultIcon = getCircleIcon(bitmap);
        }

        // Every slot starts with the default icon, so a contact without a photo or a failed lookup
        // still gets one.
        for (int i = 0; i < mDisplayNames.length; i++) {
            mContactPhotoData.put(mDisplayNames[i], defaultIcon);
        }

        for (int i = 0; i < mDisplayNames.length; i++) {
            // Unused or empty slots are skipped rather than queried.
            if (mDisplayNames[i] == null || mDisplayNames[i].length() <= 0) {
                continue;
            }

            try {
                // Contact Info Query
                String selection = "mimetype = 'vnd.android.cursor.item/email_v2' and data1 = ?";

                contactCursor = mCR.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        projection,
                        selection,
                        new String[] { mEmailAddress[i] },
                        null);

                if (contactCursor != null && contactCursor.moveToFirst()) {
                    // Column 0 is the contact id, parsed to a long to build the contact URI; when
                    // no photo stream comes back the default icon stays.
                    photoNumber = contactCursor.getString(0);
                    InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(mCR,
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                    new Long(photoNumber).longValue()));
                    if (in != null) {
                        try {
                            final Bitmap photo = BitmapFactory.decodeStream(in);
                            if (photo != null) {
                                defaultIcon = getCircleIcon(photo);
                                // Replaces the default icon for this name only when the photo
                                // decodes.
                                mContactPhotoData.put(mDisplayNames[i], defaultIcon);
                            }
                        } finally {
                            // Closed even when decoding throws; the outer catch then logs and
                            // moves to the next slot.
                            in.close();
                        }
                    }
                }

            } catch (Exception e) {
                LGEmailLog.e("[DirectShareService][getPhotoFromContactDB]", e);
            } finally {
                // Closed once per iteration, since each slot opens its own cursor.
                if (null != contactCursor && false == contactCursor.isClosed()) {
                    contactCursor.close();
                }
            }
        }
    }

    private Icon getCircleIcon(Bitmap bitmap) {
        Icon circleIcon = null;
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint.setAntiAlias(true);
            // Clears the output to fully transparent so everything outside the circle stays
            // see-through.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // The circle is centred at half the width with radius half the width: a 96x96 photo
            // gives centre (48,48) and radius 48.
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getWidth() / 2,
                    bitmap.getWidth() / 2, paint);
            // SRC_IN keeps the photo's pixels only where the circle was drawn; the paint colour
            // serves only as the mask.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            circleIcon = Icon.createWithBitmap(output);

        } catch (IllegalArgumentException e) {
            LGEmailLog.e("[DirectShareService][getCircleIcon]", e);
        }

        return circleIcon;
    }

}
