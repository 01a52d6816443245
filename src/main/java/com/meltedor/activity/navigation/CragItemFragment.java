/*
 * Builds one swipeable page that shows a sector's topo image and a scrollable caption, all taken
 * from the fragment's argument Bundle. onCreateView reads the arguments and loads the image
 * through getImage. It then wires a tap on the image to open CircuitActivity for the same sector.
 * getImage looks for a PNG under the app's external files directory and falls back to a bundled
 * placeholder. The arguments must be set before the view is created, because every value comes
 * from them.
 */
package com.meltedor.activity.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltedor.activity.CircuitActivity;
import com.meltedor.thearch.R;

import java.io.IOException;

public class CragItemFragment extends Fragment
{
    private String currentSectorId;
    private String currentSectorName;
    private String topoPath;
    private Context context;

    /**
     * Keys of the argument Bundle, which SwipableCragPagerAdapter fills; the adapter also reads
     * ITEM_TITLE and ITEM_CAPTION as keys of its data maps.
     */
    public static final String PATH = "topoPath";
    public static final String SECTOR_ID = "sectorId";
    public static final String ITEM_TITLE = "item_name";
    public static final String ITEM_CAPTION = "item_caption";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        context = container.getContext();
        View rootView = inflater.inflate(R.layout.swipable_collection_object, container, false);
        Bundle args = getArguments();
        // The id and name are kept in fields so the click listener, which runs later, sends the
        // values this page was built with.
        currentSectorId = args.getString(SECTOR_ID);
        currentSectorName = args.getString(ITEM_TITLE);

        ImageView iView = (ImageView) rootView.findViewById(R.id.image_swipe);
        try
        {
            iView.setImageBitmap(getImage(args));
        }
        catch (IOException ex)
        {
            // On failure the image view is left without a bitmap, but the click handler and
            // caption are still set up.
            ex.printStackTrace();
        }
        iView.setAdjustViewBounds(true);

        iView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setClass(context, CircuitActivity.class);
                intent.removeExtra("sectorID");
                // CircuitActivity receives the sector id and name under these two extra keys.
                intent.putExtra("sectorID", currentSectorId);
                intent.removeExtra("sectorName");
                intent.putExtra("sectorName", currentSectorName);
                context.startActivity(intent);
            }
        });

        TextView tView = (TextView) rootView.findViewById(R.id.text_swipe);
        tView.setText(args.getString(ITEM_CAPTION));
        // Lets a long caption scroll inside the TextView, and with fading off the scrollbar stays
        // visible.
        tView.setMovementMethod(new ScrollingMovementMethod());
        tView.setScrollbarFadingEnabled(false);
        tView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        return rootView;
    }

    // Loads the sector topo from external storage, falling back to a placeholder image
    private Bitmap getImage(Bundle args) throws IOException
    {
        // No separator is added between the parts, so the path argument must start and end with
        // one. With files dir /x, path "/t/" and id "7", the name is /x/t/topo7.png. A null
        // argument appends the text null.
        StringBuilder sb = new StringBuilder(context.getExternalFilesDir(null).getCanonicalPath());
        sb.append(args.getString(PATH));
        sb.append("topo");
        sb.append(args.getString(SECTOR_ID));
        sb.append(".png");
        String pathName = sb.toString();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null when the file is missing or is not a decodable image, and that
        // selects the placeholder below.
        Bitmap image = BitmapFactory.decodeFile(pathName, options);
        if (image == null)
        {
            image = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.no_image);
        }
        return image;
    }
}
