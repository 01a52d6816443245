/*
 * Decodes the drawable resource whose id is the first argument to execute on a background thread,
 * then sets the bitmap on the constructor's ImageView on the UI thread.
 */
package com.meltedor.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

public class LoadGalleryImages extends AsyncTask<Integer, Object, Bitmap> {

private ImageView imv;
	

	public LoadGalleryImages(ImageView imv) {
		this.imv = imv;
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		return BitmapFactory.decodeResource(imv.getResources(), params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		
		imv.setImageBitmap(result);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		
		
	}
}
