/*
 * Rasterises a string into a libGDX Pixmap using Android text drawing. It configures a Paint from
 * the TextStyle, sizes a bitmap to the measured text and draws into it. It then encodes the bitmap
 * as PNG and decodes those bytes into the Pixmap. Typefaces loaded from assets are cached by font
 * name.
 */
package app.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import app.text.TextRenderer;
import app.text.TextStyle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public final class FontPixmapRenderer implements TextRenderer {

	public final Activity activity;
	/**
	 * Keyed by the font name as given, so "a" and "a.ttf" each load and cache the same file.
	 */
	public final HashMap< String, Typeface > typefaceCache = new HashMap<String, Typeface>();
	
	public FontPixmapRenderer(Activity activity) {
		this.activity = activity;
	}
	
	public Pixmap renderText(String text, TextStyle textStyle)
	{
		final Paint textPaint = new Paint();
		if ( !textStyle.fontName.equals( "" ) )
		{
			Typeface typeFace = typefaceCache.get( textStyle.fontName );
			if ( typeFace == null )
			{
				typeFace = Typeface.createFromAsset(
					activity.getAssets(),
					textStyle.fontName + ( textStyle.fontName.endsWith( ".ttf" ) ? "" : ".ttf" ) );
				typefaceCache.put( textStyle.fontName, typeFace );
			}
			textPaint.setTypeface( typeFace );
		}
		
		textPaint.setAntiAlias( true );
		textPaint.setTextSize( textStyle.size );
		final Paint.FontMetrics bound = textPaint.getFontMetrics( );
		
		int w = (int)textPaint.measureText( text );
		int h = (int)( bound.descent - bound.ascent );
		
		// Empty or zero-width text would give a bitmap 0 pixels wide, which createBitmap rejects,
		// so a square of size by size is used instead.
		if ( w == 0 ) {
			w = textStyle.size;
			h = w;
		}
		
		final Bitmap bitmap =  Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_8888 );
		final Canvas canvas = new Canvas( bitmap );
		textPaint.setUnderlineText( false );
		textPaint.setStrikeThruText( false );
		textPaint.setFakeBoldText( textStyle.bold );
		textPaint.setStrokeWidth( 0 );
		Color color = textStyle.color;
		// Packs colour channels in the 0–1 range into ARGB: a=1, r=1, g=0.5, b=0 gives bytes 0xFF,
		// 0xFF, 0x7F, 0x00.
		textPaint.setColor( ( ( int )( color.a * 255 ) ) << 24 | ( ( int )( color.r * 255 ) ) << 16 | ( ( int )( color.g * 255 ) ) << 8 | ( ( int )( color.b * 255 ) ) );
		
		canvas.drawText( text, 0, -bound.ascent, textPaint );
		
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream(); 
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes );
		final byte [ ] data = bytes.toByteArray( );
		final Pixmap pixmap =  new Pixmap( data , 0, data.length );
		return pixmap;
	}
}
