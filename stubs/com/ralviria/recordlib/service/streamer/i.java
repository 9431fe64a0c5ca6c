// Stand-in for the KSY live-stream SDK (com.ralviria.recordlib): what a preview renderer hands each
// frame's texture to.
package com.ralviria.recordlib.service.streamer;

public interface i {

	/** Takes the frame in the texture and returns the texture it drew. */
	int a(int textureId, int width, int height);

	void a(int width, int height);
}
