// Stand-in for a media picker screen: lists the device's videos (or photos) and files a test offered; a tap returns that file.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity extends Activity {
    private static final List<String> offered = new ArrayList<>();

    /** Test hook: lists this file first in every picker opened after. */
    public static void offer(String path) {
        offered.add(0, path);
    }

    /** Opens the picker for a result to the fragment. */
    public static void open(Fragment fragment, int requestCode, MediaOptions options) {
        Intent intent = new Intent(fragment.getActivity(), MediaPickerActivity.class).putExtra("video", options.video);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The items chosen, from the picker's result. */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        List<MediaItem> items = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("paths");
        if (paths != null) for (String p : paths) items.add(new MediaItem(p));
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> paths = new ArrayList<>(offered);
        Uri uri = getIntent().getBooleanExtra("video", false)
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) paths.add(c.getString(0));
        } catch (RuntimeException e) {
            // no media store access: only the offered files
        }
        List<String> names = new ArrayList<>();
        for (String p : paths) names.add(new File(p).getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> chosen = new ArrayList<>();
            chosen.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", chosen));
            finish();
        });
        setContentView(list);
    }
}
