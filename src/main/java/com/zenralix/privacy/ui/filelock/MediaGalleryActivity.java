/*
 * Full-screen pager over one type of locked file in one group, starting at the position given in
 * the intent. onCreate hides the action bar, copies the files from AppLockManager into a list and
 * hands the list to a PhotoPagerAdapter. Page changes update the name and n/total labels, and the
 * decrypt and delete buttons act through listeners that hold this activity.
 */
package com.zenralix.privacy.ui.filelock;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.zenralix.privacy.R;
import com.zenralix.privacy.service.task.AppLockManager;
import com.zenralix.privacy.service.filedb.FileEntry;
import com.zenralix.privacy.ui.base.SDCardActivity;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.PhotoPagerAdapter;

public class MediaGalleryActivity extends SDCardActivity
	implements android.support.v4.view.ViewPager.OnPageChangeListener
{

    public MediaGalleryActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setResult(10001);
        fileManager = AppLockManager.getInstance();
        fileManager.refresh();
        // Defaults to the first item and to group -1, the top level.
        int position = getIntent().getIntExtra("extra_position", 0);
        int groupId = getIntent().getIntExtra("extra_group", -1);
        getActionBarWidget().hide();
        setContentView(R.layout.preview);
        pager = (GalleryViewPager)findViewById(R.id.gallery);
        nameView = (TextView)findViewById(R.id.name);
        positionView = (TextView)findViewById(R.id.position);
        decryptButton = (Button)findViewById(R.id.decrypt);
        deleteButton = (Button)findViewById(R.id.delete);
        // A new list is built from the returned files, so the pager works on its own list.
        items = new ArrayList(fileManager.getFiles(2, groupId));
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        adapter = new PhotoPagerAdapter(this, displaymetrics, items);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        pager.setCurrentItem(position);
        // Called directly because a ViewPager does not report a selection when it is already on
        // the requested page, as with position 0.
        onPageSelected(position);
        decryptButton.setOnClickListener(new DecryptCurrentListener(this));
        deleteButton.setOnClickListener(new DestroyClickListener(this));
    }

    protected void onDestroy()
    {
        adapter.release();
        super.onDestroy();
    }

    public void onPageScrollStateChanged(int i)
    {
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageSelected(int i)
    {
        try
        {
            nameView.setText(((FileEntry)items.get(i)).getName());
            // Example: page index 2 of 10 files shows 3/10; an index outside the list is caught
            // and leaves the labels unchanged.
            positionView.setText(String.format("%1$d/%2$d", new Object[] {
                Integer.valueOf(i + 1), Integer.valueOf(items.size())
            }));
        }
        catch (Exception exception) { }
    }

    GalleryViewPager pager;
    PhotoPagerAdapter adapter;
    List items;
    AppLockManager fileManager;
    private TextView nameView;
    private TextView positionView;
    private Button decryptButton;
    private Button deleteButton;
}
