/*
 * Wraps the Apache multipart entity so that writing the request body reports its progress. writeTo
 * passes the target stream through a CountingOutputStream, which forwards every write and then
 * tells the listener the total bytes written so far. The listener runs on whichever thread writes
 * the body, once per write call.
 */
package WebServiceCall;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

//==================================================
//--------------------------------------------------
public class AndroidMultiPartEntity extends MultipartEntity{
	//-----------------------------
	private final ProgressListener listener;
	//-----------------------------
	public AndroidMultiPartEntity(ProgressListener listener){
		super();
		this.listener = listener;
	}
	//-----------------------------
	public AndroidMultiPartEntity(HttpMultipartMode mode, ProgressListener listener){
		super(mode);
		this.listener = listener;
	}
	//-----------------------------
	public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, ProgressListener listener){
		super(mode, boundary, charset);
		this.listener = listener;
	}
	//-----------------------------
	@Override
	public void writeTo(OutputStream stream_OutputStream) throws IOException{
		// A new counting stream is made on each call, so the total restarts at zero every time the
		// body is written.
		super.writeTo(new CountingOutputStream(stream_OutputStream, listener));
	}
	//--------------------------------------------------
	//ProgressListener Interface
	//--------------------------------------------------
	public static interface ProgressListener{
		/**
		 * num is the running total for the current writeTo call, not the size of the latest chunk.
		 */
		void transferred(long num);
	}
	//==================================================
	public static class CountingOutputStream extends FilterOutputStream{
		//-----------------------------
		private final ProgressListener listener;
		/**
		 * A long, so totals above 2^31-1 bytes do not wrap around.
		 */
		private long transferred;
		//-----------------------------
		public CountingOutputStream(final OutputStream stream_OutputStream, ProgressListener listener){
			super(stream_OutputStream);
			this.listener = listener;
			transferred = 0;
		}
		//-----------------------------
		public void write(byte[] stream_Byte, int offset, int length) throws IOException{
			// FilterOutputStream.write(byte[]) routes through this method, so whole-array writes
			// are counted here too. The count and report happen only after the write succeeds. For
			// example, chunks of 4096 and then 1000 bytes report 4096 and then 5096.
			out.write(stream_Byte, offset, length);
			transferred += length;
			listener.transferred(transferred);
		}
		//-----------------------------
		public void write(int oneByte) throws IOException{
			out.write(oneByte);
			// A single-byte write adds exactly one to the running total.
			transferred++;
			listener.transferred(transferred);
		}
		//-----------------------------
	}
	//==================================================
}
