/*
 * Builds the title list from the names string array. On a tap it starts BackgroundService first
 * and then opens PlayerActivity, and the player gets a copy of the service intent's extras.
 */
package com.quadatec.audiodialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lists the tracks in BackgroundService's order. A tap plays the track in BackgroundService and
 * opens PlayerActivity, both given the track's "name" and "file" (R.raw.audio_<position + 1>).
 */
public class MainActivity extends AppCompatActivity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Final so the click listener can read it. A title's position also picks its audio file,
        // so this array's order must match audio_1, audio_2 and so on.
        final String[] names = getResources().getStringArray(R.array.names);
        listView = findViewById(R.id.list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent service = new Intent(getApplicationContext(), BackgroundService.class);
                service.putExtra("name", names[position]);
                // Positions count from zero but file numbers from one, so position 3 gives
                // audio_4. getIdentifier returns 0 when no raw resource has that name.
                service.putExtra("file", getResources().getIdentifier("audio_" + (position + 1), "raw", getPackageName()));
                startService(service);
                Intent player = new Intent(MainActivity.this, PlayerActivity.class);
                // Copies every extra of the service intent, so the player gets the same name and
                // file.
                player.putExtras(service);
                startActivity(player);
            }
        });
    }
}
