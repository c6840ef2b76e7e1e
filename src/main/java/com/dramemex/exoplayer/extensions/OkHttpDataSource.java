package com.dramemex.exoplayer.extensions;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.common.base.Predicate;
import com.dramemex.exoplayer.ExoHostsFactory;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An OkHttp-based {@link HttpDataSource}.
 */
public class OkHttpDataSource implements HttpDataSource
{
	@NonNull
	private final Call.Factory callFactory;
	private final HttpDataSource.RequestProperties requestProperties;
	@Nullable
	private final String userAgent;
	@Nullable
	private final Predicate<String> contentTypePredicate;
	@Nullable
	private TransferListener listener;
	@Nullable
	private final CacheControl cacheControl;
	@Nullable
	private final HttpDataSource.RequestProperties defaultRequestProperties;

	private DataSpec dataSpec;
	private Response response;
	private InputStream responseByteStream;
	private boolean opened;

	private long bytesToSkip;
	private long bytesToRead;

	private long readCount;
	private long skipped;

	/**
	 * @param callFactory    A {@link Call.Factory} (typically an {@link OkHttpClient}) for use
	 *                       by the source.
	 * @param userAgent      The user agent that will be used, or null if the default user agent
	 *                       of the underlying client should be left unchanged.
	 **/
	public OkHttpDataSource(@NonNull Call.Factory callFactory, @Nullable String userAgent, @Nullable Predicate<String> contentTypePredicate)
	{
		this(callFactory, userAgent, contentTypePredicate, null);
	}

	/**
	 * @param callFactory    A {@link Call.Factory} (typically an {@link OkHttpClient}) for use
	 *                       by the source.
	 * @param userAgent      The user agent that will be used, or null if the default user agent
	 *                       of the underlying client should be left unchanged.
	 * @param listener       An optional listener.
	 **/
	public OkHttpDataSource(
			@NonNull Call.Factory callFactory,
			@Nullable String userAgent,
			@Nullable Predicate<String> contentTypePredicate,
			@Nullable TransferListener listener)
	{
		this(callFactory, userAgent, contentTypePredicate, listener, null, null);
	}

	/**
	 * @param callFactory              A {@link Call.Factory} (typically an {@link OkHttpClient})
	 *                                 for use by the source.
	 * @param userAgent                The user agent that will be used, or null if the default
	 *                                 user agent of the underlying client should be left unchanged.
	 * @param listener                 An optional listener.
	 * @param cacheControl             An optional {@link CacheControl} for setting the
	 *                                 Cache-Control header.
	 * @param defaultRequestProperties The default request properties to be used.
	 */
	public OkHttpDataSource(
			@NonNull Call.Factory callFactory,
			@Nullable String userAgent,
			@Nullable Predicate<String> contentTypePredicate,
			@Nullable TransferListener listener,
			@Nullable CacheControl cacheControl,
			@Nullable HttpDataSource.RequestProperties defaultRequestProperties)
	{
		this.callFactory = Assertions.checkNotNull(callFactory);
		this.userAgent = userAgent;
		this.contentTypePredicate = contentTypePredicate;
		this.listener = listener;
		this.cacheControl = cacheControl;
		this.defaultRequestProperties = defaultRequestProperties;
		this.requestProperties = new HttpDataSource.RequestProperties();
	}

	@Override
	public Uri getUri()
	{
		return response == null ? null : Uri.parse(response.request().url().toString());
	}

	@Override
	public void addTransferListener(TransferListener transferListener)
	{
		listener = transferListener;
	}

	@Override
	public int getResponseCode()
	{
		return response == null ? -1 : response.code();
	}

	@Override
	public Map<String, List<String>> getResponseHeaders() {
		return response == null ? null : response.headers().toMultimap();
	}

	@Override
	public void setRequestProperty(String name, String value)
	{
		Assertions.checkNotNull(name);
		Assertions.checkNotNull(value);
		requestProperties.set(name, value);
	}

	@Override
	public void clearRequestProperty(String name)
	{
		Assertions.checkNotNull(name);
		requestProperties.remove(name);
	}

	@Override
	public void clearAllRequestProperties() {
		requestProperties.clear();
	}

	@Override
	public long open(DataSpec dataSpec) throws HttpDataSourceException {
		// Counters are reset on every open so the values from a previous DataSpec never carry
		// over.
		this.dataSpec = dataSpec;
		this.readCount = 0;
		this.skipped = 0;

		Request request = createRequest(dataSpec);
		try
		{
			// Blocking call. Any IOException here, including one thrown by body(), is reported as
			// a TYPE_OPEN failure.
			response = callFactory.newCall(request).execute();
			responseByteStream = response.body().byteStream();
		}
		catch (IOException e)
		{
			throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri.toString(),
					e, dataSpec, HttpDataSourceException.TYPE_OPEN);
		}

		ResponseBody responseBody = response.body();
		int responseCode = response.code();

		// Non-2xx codes and a missing body both fail the open. The response is closed before
		// throwing.
		if (!response.isSuccessful() || responseBody == null)
		{
			Map<String, List<String>> headers = request.headers().toMultimap();
			closeResponse();
			InvalidResponseCodeException exception = new InvalidResponseCodeException(responseCode, headers, dataSpec);
			// 416 means the requested range lies past the end of the resource, so the cause is
			// marked POSITION_OUT_OF_RANGE.
			if (responseCode == 416)
				exception.initCause(new DataSourceException(DataSourceException.POSITION_OUT_OF_RANGE));
			throw exception;
		}

		// Check for a valid content type.
		MediaType mediaType = responseBody.contentType();
		String contentType = mediaType != null ? mediaType.toString() : null;
		// If the response has no Content-Type, the predicate receives null and must decide on that
		// itself.
		if (contentTypePredicate != null && !contentTypePredicate.apply(contentType))
		{
			closeResponse();
			throw new InvalidContentTypeException(contentType, dataSpec);
		}

		// A 200 response to a request from a non-zero position carries the whole resource,
		// so the bytes before the position have to be skipped.
		long bytesSkipped = responseCode == 200 && dataSpec.position != 0 ? dataSpec.position : 0;

		bytesToSkip = bytesSkipped;

		// Determine the length of the data to be read, after skipping.
		if (dataSpec.length != -1L)
			bytesToRead = dataSpec.length;
		else
		{
			long contentLength = responseBody.contentLength();
			bytesToRead = contentLength != -1 ? (contentLength - bytesSkipped) : -1L;
		}
		// This is set only after every check passes. A failed open has already closed its own
		// response, so close() stays a no-op.
		opened = true;

		if (listener != null)
			listener.onTransferStart(this, dataSpec, true);

		return bytesToRead;
	}

	@Override
	public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException
	{
		try
		{
			// Pending skip bytes are drained before the first real read. Once done, skipInternal
			// returns at once.
			skipInternal();
			return readInternal(buffer, offset, readLength);
		}
		catch (IOException e)
		{
			throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
		}
	}

	@Override
	public void close() throws HttpDataSourceException
	{
		// Guarded so repeated close() calls end the transfer and close the response only once.
		if (opened)
		{
			opened = false;
			if (listener != null)
			{
				listener.onTransferEnd(this, dataSpec, true);
			}
			closeResponse();
		}
	}

	/**
	 * Get the number of bytes read.
	 */
	protected final long bytesRead() {
		return readCount;
	}

	/**
	 * Get the number of bytes remaining, or -1 if the number of remaining bytes is unbounded.
	 */
	protected final long bytesRemaining() {
		return bytesToRead == -1L ? bytesToRead : bytesToRead - readCount;
	}

	/**
	 * Get the number of skipped bytes.
	 */
	protected final long bytesSkipped() {
		return skipped;
	}

	/**
	 * Creates a {@link Request} to be used to open the connection.
	 *
	 * @param dataSpec the {@link DataSpec} of data to be requested.
	 * @return a {@link Request} suitable to use to open the connection.
	 */
	private Request createRequest(DataSpec dataSpec)
	{
		final long position = dataSpec.position;
		final long length = dataSpec.length;

		dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);

		// The request goes to the URL that ExoHostsFactory.parse returns for the uri, not to the
		// uri itself.
		String host =ExoHostsFactory.parse(dataSpec.uri);
		HttpUrl url = HttpUrl.parse(host);

		Request.Builder builder = new Request.Builder().url(url);
		if (cacheControl != null)
			builder.cacheControl(cacheControl);

		// Defaults go in first. header() replaces by name, so per-source properties below override
		// a default with the same name.
		if (defaultRequestProperties != null)
		{
			for (Map.Entry<String, String> header : defaultRequestProperties.getSnapshot().entrySet())
				builder.header(header.getKey(), header.getValue());
		}

		for (Map.Entry<String, String> header : requestProperties.getSnapshot().entrySet())
		{
			String requestKey = header.getKey();
			// The User-Agent comes only from the constructor argument, so setting it as a request
			// property has no effect.
			if (requestKey.equals("User-Agent"))
				continue;
			builder.header(requestKey, header.getValue());
		}
		// Position 100 and length 50 give "bytes=100-149". An unbounded length gives "bytes=100-".
		// Position 0 with no length sends no Range header.
		if (position != 0 || length != -1)
		{
			String rangeRequest = "bytes=" + position + "-";
			if (length != -1L)
				rangeRequest += position + length - 1;
			builder.addHeader("Range", rangeRequest);
		}
		if (userAgent != null)
			builder.addHeader("User-Agent", userAgent);
		// A post body turns the request into a POST with no media type.
		if (dataSpec.httpBody != null)
			builder.post(RequestBody.create(null, dataSpec.httpBody));
		return builder.build();
	}

	/**
	 * Attempts to skip the number of bytes equivalent to {@link #bytesToSkip}.
	 *
	 * @throws IOException If the thread is interrupted or the end of the stream is reached first.
	 */
	private void skipInternal() throws IOException
	{
		if (skipped == bytesToSkip)
			return;

		// Acquire the shared skip buffer.
		byte[] skipBuffer = bufferPool.getAndSet(null);
		if (skipBuffer == null) {
			skipBuffer = new byte[4096];
		}

		while (skipped != bytesToSkip)
		{
			// Each pass reads at most one buffer's worth, so the int cast cannot overflow.
			int readLength = (int) Math.min(bytesToSkip - skipped, skipBuffer.length);
			int read = responseByteStream.read(skipBuffer, 0, readLength);
			// Interruption is checked after every chunk so a long skip can be cancelled.
			if (Thread.interrupted())
				throw new InterruptedIOException();
			if (read == -1)
			{
				throw new EOFException();
			}
			skipped += read;
			if (listener != null)
				listener.onBytesTransferred(this, dataSpec, true, read);
		}

		// Release the shared skip buffer.
		bufferPool.set(skipBuffer);
	}

	/**
	 * Reads up to {@code length} bytes of data and stores them into {@code buffer}, starting at index {@code offset}.
	 * <p>
	 * This method blocks until at least one byte of data can be read, the end of the opened range is detected, or an exception is thrown.
	 *
	 * @param buffer     The buffer into which the read data should be stored.
	 * @param offset     The start offset into {@code buffer} at which data should be written.
	 * @param readLength The maximum number of bytes to read.
	 * @return The number of bytes read, or -1 if the end of the opened range is reached.
	 * @throws IOException If an error occurs reading from the input.
	 */
	private int readInternal(byte[] buffer, int offset, int readLength) throws IOException
	{
		// A zero-length request returns 0 without touching the stream.
		if (readLength == 0)
			return 0;

		if (bytesToRead != -1L)
		{
			long bytesRemaining = bytesToRead - readCount;
			if (bytesRemaining == 0)
				return -1;
			// The read is clamped to the remaining range, so it never goes past the requested
			// length.
			readLength = (int) Math.min(readLength, bytesRemaining);
		}
		int read = responseByteStream.read(buffer, offset, readLength);
		if (read == -1)
		{
			// When the length is known, an early end of stream is an error. When it is unknown, it
			// just marks the end.
			if (bytesToRead != -1L)
				throw new EOFException();
			return -1;
		}

		readCount += read;
		if (listener != null)
			listener.onBytesTransferred(this, dataSpec, true, read);

		return read;
	}

	/**
	 * Closes the current response.
	 */
	private void closeResponse()
	{
		// The response must be non-null. Callers reach this only after a response was assigned.
		response.body().close();
		response = null;
		responseByteStream = null;
	}

	/**
	 * A single reusable skip buffer, shared across all instances and threads.
	 */
	private static final AtomicReference<byte[]> bufferPool = new AtomicReference<>();
}
