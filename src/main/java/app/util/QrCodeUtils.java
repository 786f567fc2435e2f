/*
 * Renders a QR code or a Code 128 barcode into an ARGB bitmap using ZXing, both by the same steps:
 * encode to a BitMatrix, turn set cells into opaque black, then copy the pixels into a bitmap.
 */
package app.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class QrCodeUtils {
	
	
	/**
	 * 创建qrcode
	 */
	public static Bitmap createQrBitmap(String message,int widthHeight) throws WriterException{
		    
		  MultiFormatWriter writer = new MultiFormatWriter();
		  BitMatrix matrix = writer.encode(message, BarcodeFormat.QR_CODE, widthHeight, widthHeight);
		  // The size comes from the matrix, not the request, since the writer may return other
		  // dimensions.
		  int width = matrix.getWidth();
		  int height = matrix.getHeight();
		  // Unset cells stay 0, which in ARGB_8888 is fully transparent rather than white; the
		  // array is row-major with index y*width+x.
		  int[] pixels = new int[width * height];
		  
		  
		  for (int y = 0; y < height; y++) {
		   for (int x = 0; x < width; x++) {
		    if(matrix.get(x, y)){
		     pixels[y * width + x] = 0xff000000;
		    }
		   }
		  }

		  Bitmap bmp = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888 );
		  bmp.setPixels(pixels, 0, width, 0, 0, width, height); 
		  return bmp;
	}
	
	
	/**
	 * 创建条形码
	 */
	public static Bitmap createCode128Bitmap(String message,int requestWidth,int requestHeight) throws WriterException{
		    
		  MultiFormatWriter writer = new MultiFormatWriter();
		  // Encoding failures reach the caller as WriterException.
		  BitMatrix matrix = writer.encode(message, BarcodeFormat.CODE_128, requestWidth, requestHeight);
		  int width = matrix.getWidth();
		  int height = matrix.getHeight();
		  int[] pixels = new int[width * height];
		  
		  
		  for (int y = 0; y < height; y++) {
		   for (int x = 0; x < width; x++) {
		    if(matrix.get(x, y)){
		     pixels[y * width + x] = 0xff000000;
		    }
		   }
		  }

		  Bitmap bmp = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888 );
		  bmp.setPixels(pixels, 0, width, 0, 0, width, height); 
		  return bmp;
	}
	 
}
