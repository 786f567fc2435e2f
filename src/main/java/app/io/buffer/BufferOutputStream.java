/*
 * Adapts a buffered sink to the OutputStream API by appending bytes to the sink's shared buffer
 * and calling emitCompleteSegments after every write. A write on a closed sink throws, and close
 * is passed on to the sink.
 */
package app.io.buffer;

import java.io.IOException;
import java.io.OutputStream;

class BufferOutputStream extends OutputStream {
    final RealBufferedSink sink;

    BufferOutputStream(RealBufferedSink sink) {
        this.sink = sink;
    }

    @Override
    public void write(int b) throws IOException {
        if (this.sink.closed) {
            throw new IOException("closed");
        }
        // The cast keeps only the low 8 bits, so write(0x1FF) stores 0xFF, as OutputStream
        // requires.
        this.sink.buffer.writeByte((byte) b);
        this.sink.emitCompleteSegments();
    }

    @Override
    public void write(byte[] data, int offset, int byteCount) throws IOException {
        if (this.sink.closed) {
            throw new IOException("closed");
        }
        this.sink.buffer.write(data, offset, byteCount);
        this.sink.emitCompleteSegments();
    }

    @Override
    public void flush() throws IOException {
        // Flushing a closed stream does nothing, whereas writing to it throws.
        if (!this.sink.closed) {
            this.sink.flush();
        }
    }

    @Override
    public void close() throws IOException {
        this.sink.close();
    }

    @Override
    public String toString() {
        return this.sink + ".outputStream()";
    }
}
