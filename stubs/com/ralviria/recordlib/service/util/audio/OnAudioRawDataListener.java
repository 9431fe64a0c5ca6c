// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): sees each block of recorded
// audio and returns what is to be sent.
package com.ralviria.recordlib.service.util.audio;

public interface OnAudioRawDataListener {

	short[] OnAudioRawData(short[] data, int len);
}
