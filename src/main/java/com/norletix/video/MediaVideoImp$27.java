/*
 * Runnable that prepares live video with custom capture settings: it converts the camera type and
 * rotation enums into ints and passes them, with size, frame rate, bit rate and codec, to
 * videoLivePrepareCustom.
 */
package com.norletix.video;

import com.duowan.mobile.Constant;
import com.duowan.mobile.YYApp;
import com.duowan.mobile.utils.YLog;

class MediaVideoImp$27
  implements Runnable
{
  final MediaVideoImp mediaVideoImp;
  final Constant.CameraType cameraType;
  final Constant.RotationAngle rotationAngle;
  final int width;
  final int height;
  final int frameRate;
  final int bitRate;
  final int codecType;

  MediaVideoImp$27(MediaVideoImp mediaVideoImp, Constant.CameraType cameraType, Constant.RotationAngle rotationAngle, int width, int height, int frameRate, int bitRate, int codecType)
  {
    this.mediaVideoImp = mediaVideoImp;
    this.cameraType = cameraType;
    this.rotationAngle = rotationAngle;
    this.width = width;
    this.height = height;
    this.frameRate = frameRate;
    this.bitRate = bitRate;
    this.codecType = codecType;
  }

  public void run()
  {
    if (this.mediaVideoImp.mChannelSession != null)
    {
      // 0 = back camera, 1 = front camera
      int j = this.cameraType == Constant.CameraType.FACING_BACK ? 0 : 1;
      int k;
      // Switching on a null rotationAngle throws NullPointerException; an enum constant outside
      // the four cases falls through to 0.
      switch (this.rotationAngle)
      {
      // For example, ROTATION_270 sets k to 270, which is passed as the last argument.
      case ROTATION_0:
        k = 0;
        break;
      case ROTATION_90:
        k = 90;
        break;
      case ROTATION_180:
        k = 180;
        break;
      case ROTATION_270:
        k = 270;
        break;
      default:
        k = 0;
        break;
      }
      // Argument order matters: width, height, frameRate, bitRate and codecType, then the camera
      // value j and the rotation value k.
      boolean bool = this.mediaVideoImp.mChannelSession.videoLivePrepareCustom(YYApp.gContext, this.width, this.height, this.frameRate, this.bitRate, this.codecType, j, k);
      YLog.debug(this, "videoLivePrepare result %b, quality Custom", Boolean.valueOf(bool));
      return;
    }
    YLog.info(this, "[call] MediaVideoImp.videoLivePrepare mChannelSession is null");
  }
}
