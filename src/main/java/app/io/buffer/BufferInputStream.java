/*
 * Adapts a buffered source to the InputStream API by reading from the source's shared buffer and
 * asking the underlying source for up to 8192 more bytes only when that buffer is empty. Every
 * read and available first checks the source's closed flag, and close is passed on to the source.
 */
package app.io.buffer;

import java.io.IOException;
import java.io.InputStream;

class BufferInputStream extends InputStream {
    final RealBufferedSource bufferedSource;

    BufferInputStream(RealBufferedSource source) {
        this.bufferedSource = source;
    }

    @Override
    public int read() throws IOException {
        if (this.bufferedSource.closed) {
            throw new IOException("closed");
        } else if (this.bufferedSource.buffer.size == 0 && this.bufferedSource.source.read(this.bufferedSource.buffer, 8192) == -1) {
            // End of stream is reported only when the buffer was empty and the refill also
            // returned -1.
            return -1;
        } else {
            // The mask maps the signed byte to 0..255, so a byte 0xFF returns 255 instead of being
            // mistaken for end of stream.
            return this.bufferedSource.buffer.readByte() & 0xff;
        }
    }

    @Override
    public int read(byte[] data, int offset, int byteCount) throws IOException {
        if (this.bufferedSource.closed) {
            throw new IOException("closed");
        }
        Util.checkOffsetAndCount(data.length, offset, byteCount);
        if (this.bufferedSource.buffer.size == 0 && this.bufferedSource.source.read(this.bufferedSource.buffer, 8192) == -1) {
            return -1;
        }
        // A non-empty buffer is read without contacting the source, so at most one refill happens
        // per call.
        return this.bufferedSource.buffer.read(data, offset, byteCount);
    }

    @Override
    public int available() throws IOException {
        if (!this.bufferedSource.closed) {
            // The buffered size is a long and is clamped to the int range, so 3,000,000,000
            // buffered bytes report 2147483647. Bytes not yet pulled from the underlying source
            // are not counted.
            return (int) Math.min(this.bufferedSource.buffer.size, 2147483647L);
        }
        throw new IOException("closed");
    }

    @Override
    public void close() throws IOException {
        this.bufferedSource.close();
    }

    @Override
    public String toString() {
        return this.bufferedSource + ".inputStream()";
    }
}
