/*
 * Reads the recordings directory for files whose names end in ".win" and sorts them in reverse
 * order. It turns each file into a row map holding its name, its formatted size and its absolute
 * path, and shows the name and size through a SimpleAdapter on the file_row layout. A tap returns
 * that row's stored path as the result and closes the screen. The adapter displays the files list
 * and the click handler indexes into it, so both rely on its order.
 */
package com.renlator.fishfinder;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renlator.util.TagUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the recordings; a pick returns its path in the extra "path".
 */
public class FishHistoryActivity extends ListActivity {

	/**
	 * Filled once in onCreate and never changed afterwards, so a list position always matches the
	 * same row map.
	 */
	private List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_list_activity);

		File[] recordings = new File(TagUtil.DEFAULT_HISTORY_PATH)
				.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.endsWith(".win");
					}
				});
		// listFiles returns null when the directory is missing or can't be read; the list then
		// stays empty and the screen shows no rows.
		if (recordings != null) {
			// newest first: the names are the recording's start time
			Arrays.sort(recordings, Collections.reverseOrder());
			for (File file : recordings) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("name", file.getName());
				row.put("size", Formatter.formatShortFileSize(this, file.length()));
				row.put("path", file.getAbsolutePath());
				files.add(row);
			}
		}
		setListAdapter(new SimpleAdapter(this, files, R.layout.file_row,
				new String[] { "name", "size" }, new int[] { R.id.name, R.id.size }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent data = new Intent();
		// The position can index files directly because the adapter was built on this same list,
		// in the same order.
		data.putExtra("path", (String) files.get(position).get("path"));
		setResult(RESULT_OK, data);
		finish();
	}
}
