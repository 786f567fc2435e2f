/*
 * Shows the back camera's preview and looks for a 1D barcode or a QR code in its frames, reporting
 * the first result to the hosting activity through Listener. surfaceCreated opens the camera,
 * surfaceChanged sets preview size, zoom and focus and starts the preview, and onResume/onPause
 * start and stop a background DecodingThread. Each preview frame is handed to that thread through
 * mFrameData. The thread reads one byte per row at the overlay's laser-line column for
 * VSBarcodeReader and falls back to VSReaderQR on the whole frame. Results go as messages to
 * ScannerHandler, which stops the camera and calls the listener. mPreviewCallback is the lock
 * shared by the frame callback, stopCamera and decode.
 */
package com.valnorix.pic2shop.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mirario.yunda.R;
import com.valnorix.VSBarcodeReader;
import com.valnorix.VSReaderQR;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * The context passed to any constructor must implement Listener and, for onResume and
 * setCameraDisplayOrientation, be an Activity; otherwise the casts throw ClassCastException.
 */
public class ScannerLiveViewLiner extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = ScannerLiveViewLiner.class.getSimpleName();
	
	/**
	 * Splits the comma-separated camera parameter lists, such as preview sizes and zoom values.
	 */
	private static final Pattern COMMA_PATTERN = Pattern.compile(",");
	
	/**
	 * Zoom is kept in tenths so comparisons stay integral; setZoom lowers this to what the camera
	 * allows.
	 */
	private static final int DESIRED_ZOOM_X10 = 27; // zoom 2.7x
	
	/**
	 * Passed unchanged as the type-mask argument of every decodeNextImage call.
	 */
	private static final int BARCODE_TYPES_MASK = 7;
	private DecodingThread mDecodingThread;

	private Camera.PreviewCallback mPreviewCallback;
	private Camera.AutoFocusCallback mAutoFocusCallback;
	/**
	 * Bytes per preview frame, set by setCameraParameters; zero until then, which makes
	 * startCamera use the bufferless preview callback.
	 */
	private int mPreviewFrameSize = 0;
	/**
	 * The one reusable frame buffer in buffer mode; decode hands it back to the camera after each
	 * frame, so at most one frame is in flight.
	 */
	private volatile byte[] mCallbackBuffer;
	private volatile Camera mCamera;	
	/**
	 * When this is 180, decode mirrors the barcode bounds before passing them to the overlay.
	 */
	private volatile int mCameraDisplayOrientation;
	
	Listener mListener;
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the view and
     * its messages run there.
     */
    final ScannerHandler mScannerHandler = new ScannerHandler();
	ScannerOverlay mScannerOverlay;
	
	// variables for Camera
	
	volatile boolean mIsPreviewStarted = false;
	/**
	 * True from a successful autoFocus call until onAutoFocus; prevents overlapping focus
	 * requests.
	 */
	volatile boolean mIsAutoFocusInProgress = false;
	/**
	 * Set by setCameraParameters according to the focus modes the camera reports.
	 */
	volatile boolean mHasCameraAutoFocus;
	volatile byte[] mFrameData = null;					// buffer that is used as parameter of onPreviewFrame()
	volatile boolean mFrameDataIsAutoFocusInProgress = false;  // = mIsAutoFocusInProgress for mFrameData
	volatile boolean mFoundBarcodeOrQRCode = false;		// - set to true when barcode or QR code is found in decode()
														// - set to false in DecodingThread.initialize()
	volatile Camera.Size mPreviewSize;

	public ScannerLiveViewLiner(Context context) {
		super(context);
		initialize(context);
	}

	public ScannerLiveViewLiner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ScannerLiveViewLiner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	private void initialize(Context context) {
		// Throws ClassCastException if the context does not implement Listener.
		mListener = (Listener) context;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Push buffers are required for camera preview surfaces on older Android versions; newer
		// versions ignore this call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);		
		mAutoFocusCallback = new AutoFocusCallback();
		mPreviewCallback = new PreviewFrameCallback();
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}

		// Cameras are tried in order: the first back-facing one, then index 0, then the
		// no-argument open; LinkageError is swallowed so the next option is tried on platforms
		// lacking the newer API.
		if (mCamera == null) {
			try {
				mCamera = null;
				try {
					Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
					int cameraCount = Camera.getNumberOfCameras();
					for (int cameraIndex = 0; cameraIndex < cameraCount; cameraIndex++) {
						Camera.getCameraInfo(cameraIndex, cameraInfo);
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							mCamera = Camera.open(cameraIndex);
							setCameraDisplayOrientation(cameraIndex);
							break;
						}
					}
				}
				catch (LinkageError e) {
				}
				if (mCamera == null) {
					try {
						mCamera = Camera.open(0);
						setCameraDisplayOrientation(0);
					}
					catch (LinkageError e) {
					}
				}
				if (mCamera == null) {
					mCamera = Camera.open();
				}
				// The preview is attached but not started here; it starts from surfaceChanged once
				// parameters are set. Any IOException or RuntimeException, including a missing
				// camera, goes to onCameraIssue.
				mCamera.setPreviewDisplay(holder);
				mIsPreviewStarted = false;
			}
			catch (IOException | RuntimeException e) {
				mListener.onCameraIssue();
			}			
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera != null) {
			stopCamera();
			// Zeroed so a later start cannot reuse a size computed for the old surface.
			mPreviewFrameSize = 0;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		if (mCamera != null) {
			// Parameters are changed with the preview stopped, and the preview restarts only while
			// the view is visible.
			stopCamera();
			setCameraParameters(width, height);
			if (isShown()) {
				startCamera();
			}
		}	
	}

	/**
	 * Called when Activity is paused.
	 */
	public void onPause() {
		// Preview is stopped before release; nulling mCamera makes the next surfaceCreated open
		// the camera again. onResume must have run first, since mDecodingThread is dereferenced
		// below.
		stopCamera();
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
		// Quit the DecodeThread
		Message.obtain(mDecodingThread.getHandler(), R.id.quit).sendToTarget();
		try {
			// DecodeHandler quits the thread's Looper on R.id.quit, so run returns and join
			// completes.
			mDecodingThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		// Be absolutely sure we don't send any queued up messages
		mScannerHandler.removeMessages(R.id.auto_focus);
		mScannerHandler.removeMessages(R.id.msg_barcode_found);
		mScannerHandler.removeMessages(R.id.msg_qr_code_found);	
		
		mDecodingThread = null;
	}

	/**
	 * Called when Activity is resumed.
	 */
	public void onResume() {
		// The activity layout must contain a ScannerOverlay with this id; decode reads the
		// laser-line position from it.
		mScannerOverlay = (ScannerOverlay) ((Activity) getContext()).findViewById(R.id.scanner_overlay);
		mScannerOverlay.setNoBarcodeLocation();

		// Start decoding thread to perform processing
		mDecodingThread = new DecodingThread();
		mDecodingThread.start();
		
		// Does nothing if the camera is not open yet or already previewing; in that case the
		// preview starts from surfaceChanged.
		startCamera();
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void startCamera() {
		if (mCamera != null && !mIsPreviewStarted) {
			mIsAutoFocusInProgress = false;
			mFrameData = null;
			
			// Reset the decoder for a new barcode search
			if (mDecodingThread != null) {
				// Clears the found flag and failure count, and resizes the column buffer if the
				// preview height changed.
				mDecodingThread.initialize();
			}
			
			// Clear old barcode searching and scan result
			if (mScannerOverlay != null) {
				mScannerOverlay.setNoBarcodeLocation();
			}
			
			// If preview callback with buffer supported
			if (mPreviewFrameSize > 0) {
				// A fresh buffer is allocated on each start; if memory runs out, the camera uses
				// the bufferless callback instead.
				try {
					mCallbackBuffer = new byte[mPreviewFrameSize];
				} catch (OutOfMemoryError err) {				
					mCallbackBuffer = null;
				}
			}
			if (mCallbackBuffer != null) {	
				// In buffer mode frames arrive only while a buffer is queued, so decode must call
				// addCallbackBuffer again after each frame.
				mCamera.setPreviewCallbackWithBuffer(mPreviewCallback);
				mCamera.addCallbackBuffer(mCallbackBuffer);
			} else {
				mCamera.setPreviewCallback(mPreviewCallback);
			}
			
			try {
				mCamera.startPreview();
				mIsPreviewStarted = true;
				
				// Called after mIsPreviewStarted is set because requestAutoFocus requires it.
				requestAutoFocus();				
			} catch (RuntimeException e) {
				// Preview could not be started
				mCamera.setPreviewCallback(null);
				mCallbackBuffer = null;
				mListener.onCameraIssue();
			}		
		}	
	}
	
	public void stopCamera() {
		if (mCamera != null && mIsPreviewStarted) {
			// onPreviewFrame is synchronized on this same object, so no frame is stored or copied
			// while the preview is torn down.
			synchronized (mPreviewCallback) {
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mIsPreviewStarted = false;
				
				mCamera.cancelAutoFocus();		
				// With mFrameData null, a decode already running bails out at its next null check.
				mFrameData = null;
				mCallbackBuffer = null;
			}
			if (mDecodingThread != null && mDecodingThread.getHandler() != null) {
				// Drops queued decode and result messages so nothing from the stopped preview is
				// processed later.
				mDecodingThread.getHandler().removeMessages(R.id.decode);
			}
			mScannerHandler.removeMessages(R.id.auto_focus);
			mScannerHandler.removeMessages(R.id.msg_barcode_found);
			mScannerHandler.removeMessages(R.id.msg_qr_code_found);					
		}
	}	
	
	/**
	 * Does nothing unless the camera is open, has a focus mode set, is previewing and no focus is
	 * in flight; on failure the flag stays false so a later request can retry.
	 */
	void requestAutoFocus() {
		if (mCamera != null) {
			if (mHasCameraAutoFocus) {
				if (mIsPreviewStarted && !mIsAutoFocusInProgress) {
					try {
						mCamera.autoFocus(mAutoFocusCallback);
						mIsAutoFocusInProgress = true;
					} catch (RuntimeException re) {
						Log.e(TAG, "Camera auto-focus failed: " + re.getLocalizedMessage());
					}
				}
			}
		}
	}
	
	class AutoFocusCallback implements  Camera.AutoFocusCallback {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			// Cleared whether or not focus succeeded; further focusing is driven by decode
			// failures.
			mIsAutoFocusInProgress = false;
		}		
	}
	
	/**
	 * Keeps only the newest frame: if no frame is waiting it stores one and posts a single decode
	 * message, otherwise it overwrites the waiting frame without posting again, so the pending
	 * decode takes the latest one.
	 */
	class PreviewFrameCallback implements Camera.PreviewCallback {
		
		@Override
		public synchronized void onPreviewFrame(byte[] frameData, Camera camera) {
			// NOTE: frameData != mFrameData
			if (mIsPreviewStarted && mDecodingThread != null && !mFoundBarcodeOrQRCode) {
				if (mFrameData == null) {
					// the DecodingThread is free to decode, so schedule decoding
					mFrameData = frameData;
					mFrameDataIsAutoFocusInProgress = mIsAutoFocusInProgress;
					mDecodingThread.getHandler().obtainMessage(R.id.decode).sendToTarget();					
				} else {
					// the DecodingThread is busy, so try again later
					mFrameData = frameData;
					mFrameDataIsAutoFocusInProgress = mIsAutoFocusInProgress;					
				}
			}
		}
	}
	
	private class DecodingThread extends Thread {
		
		private Handler mHandler;
		/**
		 * Counts frames with no code taken after focus finished; from four on, decode asks for
		 * auto-focus.
		 */
		private int mNumberConsecutiveFailedDecodingSinceFocusEnded = 0;
		/**
		 * One byte per preview row, so its length is the preview height, for example 480 for
		 * 640x480.
		 */
		private byte[] mPreviewLine;
		
		/* The output parameters of VSBarcodeReader.decodeNextImage() */
		VSBarcodeReader.DecoderValues mBarcodeDecoderValues = new VSBarcodeReader.DecoderValues();
		/* The output parameters of VSReaderQR.decodeImage() */
		VSReaderQR.DecoderValues mQRDecoderValues = new VSReaderQR.DecoderValues();
		
		public DecodingThread() {
			setPriority(Thread.MAX_PRIORITY);
			initialize();
		}
		
		/**
		 * Waits up to one second for run to create the handler and notify; returns null if it is
		 * still missing.
		 */
		synchronized Handler getHandler() {
			if (mHandler == null) {
				try {
					mDecodingThread.wait(1000);  // at most one sec, enough for handler creation
				} catch (InterruptedException e) {					
				}
			}
			return mHandler;
		}
		
		public void initialize() {
			// Reallocates only when the preview size is known and the height differs from the
			// current buffer.
			if (mPreviewSize != null && (mPreviewLine == null || mPreviewLine.length != mPreviewSize.height)) {
				mPreviewLine = new byte[mPreviewSize.height];		
			}
			mNumberConsecutiveFailedDecodingSinceFocusEnded = 0;
			mFoundBarcodeOrQRCode = false;
			VSBarcodeReader.reset();			
		}
		
		@Override
		public void run() {
			Looper.prepare();
			// The handler is created after Looper.prepare, and notify wakes a caller blocked in
			// getHandler.
			synchronized (this) {
				mHandler = new DecodeHandler();
				notify(); // stop waiting in getHandler()
			}
        	Looper.loop();
		}
		
		class DecodeHandler extends Handler {
			
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case R.id.decode:
                	// Checked again because the message may have been queued before the preview
                	// stopped or a code was found.
                	if (mIsPreviewStarted && !mFoundBarcodeOrQRCode) {
                		decode();
                	}
                    break;
                case R.id.quit:
                	Looper.myLooper().quit();
                    break;
                }
            }
        }
		
		@TargetApi(Build.VERSION_CODES.FROYO)
		private void decode() {
		
			byte[] previewLine = mPreviewLine;
			int previewWidth = mPreviewSize.width;
			int previewHeight = mPreviewSize.height;

			// Copy the pixel column under the laser line into previewLine
			byte[] frameData;
			boolean autoFocusInProgress;
			synchronized (mPreviewCallback) {
				if (mFrameData == null) {
					// stopCamera() may have cleared mFrameData, so return
					return;
				}

				frameData = mFrameData;
				autoFocusInProgress = mFrameDataIsAutoFocusInProgress;

				// The normalized laser position picks the column: 0.5 with width 640 gives 320.
				// The loop then reads offsets 320, 960, … into previewLine from the last index
				// down, so frameData[320] lands in previewLine[479].
				int initOffset = Math.round(mScannerOverlay.getNormalizedLaserLinePosition() * previewWidth);
				
				Log.e(TAG, "offset="+initOffset);
				
				try {
					for (int y = previewLine.length-1, offset = initOffset; y >= 0; y--, offset += previewWidth) {
						previewLine[y] = frameData[offset];
					}
				} catch (ArrayIndexOutOfBoundsException e) {
					// Rethrown with the sizes involved so an out-of-range column or height can be
					// diagnosed.
					throw new ArrayIndexOutOfBoundsException(e.getMessage() +
							"; width=" +previewWidth + "; height=" +previewHeight +
							"; previewLine.length=" + previewLine.length +
							"; initOffset=" +Math.round(mScannerOverlay.getNormalizedLaserLinePosition() * previewWidth));
				}
			}
				
				// The lock is released, so stopCamera may have run in between.
				if (mFrameData == null) {
					// stopCamera() may have cleared mFrameData, so return
					return;
				}				

				int flags;
				if (mHasCameraAutoFocus) {
					flags = 1;
				} else {
					flags = 0;
				}
				// decodeNextImage() returns an empty string if no barcode was found
				String barcodeString = VSBarcodeReader.decodeNextImage(previewLine, flags, BARCODE_TYPES_MASK, mBarcodeDecoderValues);
				if (mFrameData == null) {
					// stopCamera() may have cleared mFrameData, so return
					return;
				}
				// A negative left means no barcode location. Bounds are normalized by the column
				// length; at 180 degrees they are mirrored, so with height 480, left 100 and right
				// 200 become 280/480 and 380/480.
				if (mBarcodeDecoderValues.left >= 0) {
					int left = mBarcodeDecoderValues.left;
					int right = mBarcodeDecoderValues.right;
					float scale = previewLine.length;
					if (mCameraDisplayOrientation == 180) {
						mScannerOverlay.setNormalizedBarcodeLocation(
								(previewHeight-right)/scale,
								(previewHeight-left)/scale);						
					} else {
						mScannerOverlay.setNormalizedBarcodeLocation(left/scale, right/scale);
					}	
				} else {
					// Barcode was not found in this frame
					mScannerOverlay.setNoBarcodeLocation();
				}					
				if (barcodeString.length() > 0) {
					// Handle barcode in the Main thread
					mFoundBarcodeOrQRCode = true;
					Message msg = mScannerHandler.obtainMessage(R.id.msg_barcode_found, barcodeString);
					msg.sendToTarget();
				} else {
					// QR decoding is tried only when no 1D barcode was found, and it uses the
					// whole frame snapshot.
					byte[] qrPayload = VSReaderQR.decodeImage(frameData, previewWidth, previewHeight, mQRDecoderValues);
					if (qrPayload.length > 0) {
						// Handle QR code in the Main thread
						mFoundBarcodeOrQRCode = true;
						Message msg = mScannerHandler.obtainMessage(R.id.msg_qr_code_found, qrPayload);
						msg.sendToTarget();
					} else {
						// Barcode was not found in this frame
						if (autoFocusInProgress) {
							// The Camera auto-focus operation is not finished yet
							mNumberConsecutiveFailedDecodingSinceFocusEnded = 0;
						} else { // !autoFocusInProgress
							mNumberConsecutiveFailedDecodingSinceFocusEnded++;
							// On the fourth and each later consecutive failure, auto-focus is
							// requested; requestAutoFocus ignores it while focus is in flight.
							if (mHasCameraAutoFocus && !mIsAutoFocusInProgress && mNumberConsecutiveFailedDecodingSinceFocusEnded >= 4) {
								mScannerHandler.obtainMessage(R.id.auto_focus).sendToTarget();
							}
						}
					}					
				}				
				// Frees the slot for the next frame and requeues the buffer; after a code is
				// found, the buffer is not returned, so a buffer-mode camera stops delivering
				// frames.
				synchronized (mPreviewCallback) {
					mFrameData = null;
					if (!mFoundBarcodeOrQRCode && mCallbackBuffer != null) {						
						mCamera.addCallbackBuffer(mCallbackBuffer);
					}
				}
		}
	}
	
	/**
	 * Runs on the view's thread. Results are ignored once the preview has stopped, so a result
	 * queued before a stop is not reported.
	 */
	private class ScannerHandler extends Handler {
		
		@Override
		public void handleMessage(Message message) {
			
			switch (message.what) {
			case R.id.auto_focus:
				requestAutoFocus();
				break;
			case R.id.msg_barcode_found:
				if (mIsPreviewStarted) {
					stopCamera();
					// A null format name marks a 1D barcode result.
					mListener.onCodeScanned(null, (String) message.obj);
				}
				break;
			case R.id.msg_qr_code_found:
				if (mIsPreviewStarted) {
					stopCamera();
					// The QR payload is formatted using the mode stored by the decoding thread's
					// last QR decode.
					mListener.onCodeScanned(
								"QR",
								VSReaderQR.format((byte[]) message.obj, mDecodingThread.mQRDecoderValues.mode));
				}				
				break;
			default:
				break;
			}			
		}		
	}
	
	public interface Listener {
		void onCodeScanned(String formatName, String barcodeContents);
		void onCameraIssue();		
	}
	
	/**
	 * Takes the display rotation into account. Back camera with sensor 90 and rotation 0 gives (90
	 * - 0 + 360) % 360 = 90; front camera with sensor 270 and rotation 90 gives (90 + 270) % 360 =
	 * 0, mirrored to 0. mCamera must already be open.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void setCameraDisplayOrientation(int cameraId) {
	     Camera.CameraInfo info = new Camera.CameraInfo();
	     Camera.getCameraInfo(cameraId, info);
	     
	     int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
	     int degrees = 0;
	     switch (rotation) {
	         case Surface.ROTATION_0: degrees = 0; break;
	         case Surface.ROTATION_90: degrees = 90; break;
	         case Surface.ROTATION_180: degrees = 180; break;
	         case Surface.ROTATION_270: degrees = 270; break;
	     }

	     if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	         mCameraDisplayOrientation = (degrees + info.orientation) % 360;
	         mCameraDisplayOrientation = (360 - mCameraDisplayOrientation) % 360;  // compensate the mirror
	     } else {  // back-facing
	        mCameraDisplayOrientation = (info.orientation - degrees + 360) % 360;
	     }
	     mCamera.setDisplayOrientation(mCameraDisplayOrientation);
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void setCameraParameters(int width, int height) {
		
		Log.e(TAG, "screenWidth="+ width + ",screenHeight="+ height);		
		Camera.Parameters parameters = mCamera.getParameters();
		setPreviewSize(width, height, parameters);
		
		// Hard coded (no auto) zoom to desired level
		setZoom(parameters);

		// Set camera focus mode
		String focusMode;
		// Macro is preferred over auto; the check is a substring match on the comma-separated
		// list.
		String supportedValuesStr = parameters.get("focus-mode-values");
		if (supportedValuesStr != null && supportedValuesStr.contains("macro")) {
			focusMode = "macro";
			parameters.set("focus-mode", focusMode);
			mHasCameraAutoFocus = true;
		} else if (supportedValuesStr != null && supportedValuesStr.contains("auto")) {
			focusMode = "auto";
			parameters.set("focus-mode", focusMode);
			mHasCameraAutoFocus = true;
		} else {
			mHasCameraAutoFocus = false;
		}		
		
		try {
			mCamera.setParameters(parameters);
		} catch (RuntimeException e) {
			// The failure is reported, but the code goes on to read the parameters the camera
			// actually accepted.
			mListener.onCameraIssue();
		}		
				
		Camera.Parameters actualParameters = mCamera.getParameters();
		Camera.Size size = mPreviewSize = actualParameters.getPreviewSize();
		// Frame bytes are width × height × bits per pixel ÷ 8, so 640x480 at 12 bits gives 460800.
		int bufferSize = (size.width * size.height) * ImageFormat.getBitsPerPixel(actualParameters.getPreviewFormat()) / 8;
		mPreviewFrameSize = bufferSize;
	}
	
	private void setPreviewSize(int width, int height, Camera.Parameters parameters) {
		
		String previewSizeValueString = parameters.get("preview-size-values");
		if (previewSizeValueString == null) {
			previewSizeValueString = parameters.get("preview-size-value");
		}
		Point cameraResolution = null;
		if (previewSizeValueString != null) {
			cameraResolution = findBestPreviewSize(previewSizeValueString, width, height);
		}
		if (cameraResolution == null) {
			// Round the width down to a multiple of 16 and the height down to a multiple of 2
			width = (width >> 4) << 4;
			height = (height >> 1) << 1;
			cameraResolution = new Point(width, height);
		}
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
	}
	
	/**
	 * Picks the listed size with the smallest sum of width and height differences, stopping at an
	 * exact match; ties keep the earlier entry. For a 720x1280 surface, 1280x720 scores 1120 and
	 * 640x480 scores 880, so 640x480 wins. Returns null if no entry parses.
	 */
	private static Point findBestPreviewSize(CharSequence previewSizeValueString,
			int screenResolutionX, int screenResolutionY) {

		int diff = Integer.MAX_VALUE;
		int bestPreviewWidth = 0;
		int bestPreviewHeight = 0;

		for (String previewSize : COMMA_PATTERN.split(previewSizeValueString)) {

			previewSize = previewSize.trim();
			int dimPosition = previewSize.indexOf('x');
			if (dimPosition < 0) {
				// if the string does not contain 'x' - skip
				continue;
			}

			try {
				int previewWidth = Integer.parseInt(previewSize.substring(0,	dimPosition));
				int previewHeight = Integer.parseInt(previewSize.substring(dimPosition + 1));

				int newDiff = Math.abs(previewWidth - screenResolutionX) + 
						Math.abs(previewHeight - screenResolutionY);

				if (newDiff == 0) {
					bestPreviewWidth = previewWidth;
					bestPreviewHeight = previewHeight;
					break;
				} else if (newDiff < diff) {
					diff = newDiff;
					bestPreviewWidth = previewWidth;
					bestPreviewHeight = previewHeight;
				}
			} catch (NumberFormatException nfe) {
				continue;
			}
		}

		Point bestCameraResolution = null;

		if (bestPreviewWidth > 0 && bestPreviewHeight > 0) {
			Log.e(TAG, "bestPreviewWidth="+ bestPreviewWidth + ",bestPreviewHeight="+ bestPreviewHeight);
			bestCameraResolution = new Point(bestPreviewWidth, bestPreviewHeight);
		}		
		return bestCameraResolution;
	}
	
	private void setZoom(Camera.Parameters parameters) {
		
		String zoomSupportedString = parameters.get("zoom-supported");
		// Zoom is skipped only when zoom-supported is explicitly false; a missing key continues.
		if (zoomSupportedString != null && !Boolean.parseBoolean(zoomSupportedString)) {
			return;
		}
		
		int tenDesiredZoom = DESIRED_ZOOM_X10;

		String maxZoomString = parameters.get("max-zoom");
		if (maxZoomString != null) {
			try {
				// max-zoom is a factor, converted to tenths: "2.0" caps the desired 27 at 20.
				int tenMaxZoom = (int) (10.0 * Double.parseDouble(maxZoomString));
				if (tenDesiredZoom > tenMaxZoom) {
					tenDesiredZoom = tenMaxZoom;
				}
			} catch (NumberFormatException nfe) {
			}
		}

		String takingPictureZoomMaxString = parameters.get("taking-picture-zoom-max");
		if (takingPictureZoomMaxString != null) {
			try {
				int tenMaxZoom = Integer.parseInt(takingPictureZoomMaxString);
				if (tenDesiredZoom > tenMaxZoom) {
					tenDesiredZoom = tenMaxZoom;
				}
			} catch (NumberFormatException nfe) {
			}
		}
		
		String motZoomValuesString = parameters.get("mot-zoom-values");	
		if (motZoomValuesString != null) {
			tenDesiredZoom = findBestMotZoomX10(motZoomValuesString, tenDesiredZoom);
		}			
		
		String motZoomStepString = parameters.get("mot-zoom-step");
		if (motZoomStepString != null) {
			try {
				double motZoomStep = Double.parseDouble(motZoomStepString.trim());
				int tenZoomStep = (int) (10.0 * motZoomStep);
				if (tenZoomStep > 1) {
					// Rounds down to a multiple of the step: a step of 0.5 is 5 tenths, so 27
					// becomes 25, written as zoom "2.5".
					tenDesiredZoom -= tenDesiredZoom % tenZoomStep;
				}
			} catch (NumberFormatException nfe) {
			}
		}
		if (maxZoomString != null || motZoomValuesString != null) {
			parameters.set("zoom", String.valueOf(tenDesiredZoom / 10.0));
		}

		if (takingPictureZoomMaxString != null) {
			parameters.set("taking-picture-zoom", tenDesiredZoom);
		}
	}	
	
	/**
	 * Returns the listed value nearest the desired zoom, in tenths: with "1.0,2.0,3.0" and 27, the
	 * differences are 17, 7 and 3, so 30 is chosen. The search starts from 0, and any unparsable
	 * entry returns the desired zoom unchanged.
	 */
	private static int findBestMotZoomX10(CharSequence motZoomValuesString, int tenDesiredZoom) {

		int tenBestZoom = 0;

		for (String tenZoomString : COMMA_PATTERN.split(motZoomValuesString)) {
			try {
				int tenZoom = (int) (10.0 * Double.parseDouble(tenZoomString.trim()));
				if (Math.abs(tenDesiredZoom - tenZoom) < Math.abs(tenDesiredZoom - tenBestZoom)) {
					tenBestZoom = tenZoom;
				}
			} catch (NumberFormatException nfe) {
				// An unparsable value keeps the desired zoom
				return tenDesiredZoom;
			}
		}
		return tenBestZoom;
	}
}
