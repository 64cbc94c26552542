/*
 * Runs the app's Bll loaders against a local HttpServer that returns a fixed XML body. Each test
 * checks the query string the loader sent and the fields it parsed: result code and message,
 * paging tags, and the rows of each list type. The last test points at a loopback port with no
 * server, to check how a failed request is reported.
 */
package com.talnotor.music.bll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.common.bll.CResult;
import com.app.common.bll.CPage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The wire format as the app's own Bll classes read it: result and page tags in every answer,
 * each list under its own tags, and a request that reaches no server.
 */
@RunWith(RobolectricTestRunner.class)
public class BllTest {
	private Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	/**
	 * Raw query of the most recent request the server received; null until a request arrives.
	 */
	private String query;

	/** Serves one fixed body at every path and keeps the last query. */
	private String serve(final String body) throws Exception {
		// Port 0 lets the OS choose a free port, bound to loopback only.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			query = exchange.getRequestURI().getRawQuery();
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, not the character count; each Chinese character
			// in a body takes three bytes.
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		// The path in the returned URL has no effect on the answer, since the "/" context answers
		// every path.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/market/Ring/ringlist.aspx";
	}

	@After
	public void stop() {
		// A test that never calls serve leaves server null.
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void ringListReadsBothSpellingsWithResultAndPage() throws Exception {
		// The first row uses <Ring> with mid, mname and downcount tags. The second uses <ring>
		// with infoid, title and totaldown. Both must land in the same list.
		String url = serve("<?xml version=\"1.0\" encoding=\"utf-8\"?><data>"
				+ "<resultcode>1</resultcode><resultmsg>ok</resultmsg><p>1</p><pagesize>10</pagesize><total>23</total>"
				+ "<Ring><mid>7</mid><mname>海浪</mname><filesize>2048</filesize><downcount>15</downcount>"
				+ "<classid>2</classid><classname>自然</classname><filepath>ring/7.mp3</filepath><downurl>http://f/7.mp3</downurl></Ring>"
				+ "<ring><infoid>8</infoid><title>鸟鸣</title><totaldown>3</totaldown><datname>wav</datname><downurl>http://f/8.wav</downurl></ring>"
				+ "</data>");
		PhoneRingDownloadBll prdb = PhoneRingDownloadBll.getInstance().getInfo(context, url, "&order=2", 1);

		// The loader appends p and pagesize, with CPage.PAGE_SIZE as the size, after the caller's
		// own extra query text.
		assertEquals("&order=2&p=1&pagesize=" + CPage.PAGE_SIZE, query);
		assertTrue(CResult.isSuccess(context, prdb.mResult));
		assertEquals(1, prdb.mResult.mResultCode);
		assertEquals(23, prdb.mPage.getTotal());
		assertEquals(1, prdb.mPage.getP());
		assertEquals(2, prdb.phoneRingVOlist.size());
		assertEquals(7, prdb.phoneRingVOlist.get(0).getInfoId());
		assertEquals("海浪", prdb.phoneRingVOlist.get(0).getTitle());
		// The file size stays the text from the tag and is not converted to a number.
		assertEquals("2048", prdb.phoneRingVOlist.get(0).getFileSize());
		assertEquals(15, prdb.phoneRingVOlist.get(0).getTotalDown());
		// The first row has no datname tag, yet reads as "mp3", the extension its file path and
		// download URL share.
		assertEquals("mp3", prdb.phoneRingVOlist.get(0).getDatName());
		assertEquals(8, prdb.phoneRingVOlist.get(1).getInfoId());
		assertEquals("鸟鸣", prdb.phoneRingVOlist.get(1).getTitle());
		assertEquals("wav", prdb.phoneRingVOlist.get(1).getDatName());
		assertEquals("http://f/8.wav", prdb.phoneRingVOlist.get(1).getDownUrl());
	}

	@Test
	public void categoryListReadsEachClass() throws Exception {
		String url = serve("<data><resultcode>1</resultcode>"
				+ "<ringclass><classid>3</classid><classname>搞笑</classname><nums>5</nums></ringclass>"
				+ "<ringclass><classid>4</classid><classname>经典</classname><nums>6</nums></ringclass></data>");
		// The class and keyword loaders are called statically, unlike the instance from
		// getInstance used for the ring list.
		PhoneRingClassifiBll bll = PhoneRingClassifiBll.getInfo(context, url);

		assertEquals(2, bll.phoneRingClassifiList.size());
		// classid and classname are read into typeId and typeName.
		assertEquals(4, bll.phoneRingClassifiList.get(1).getTypeId());
		assertEquals("经典", bll.phoneRingClassifiList.get(1).getTypeName());
	}

	@Test
	public void keywordListReadsEachWord() throws Exception {
		String url = serve("<data><resultcode>1</resultcode>"
				+ "<keyword><keyid>1</keyid><word>春天</word></keyword><keyword><keyid>2</keyid><word>雨</word></keyword></data>");
		SearchKeyBll bll = SearchKeyBll.getInfo(context, url);

		assertEquals(2, bll.searchKeyVOList.size());
		assertEquals("雨", bll.searchKeyVOList.get(1).getKeyword());
	}

	@Test
	public void serverErrorCodeIsNotSuccess() throws Exception {
		// A negative resultcode with an error message must leave mIsError set and fail the
		// isSuccess check.
		String url = serve("<data><resultcode>-1</resultcode><resultmsg>参数错误</resultmsg></data>");
		RecommendListBll bll = RecommendListBll.getInstance().getInfo(context, url, 0);

		assertTrue(bll.mResult.mIsError);
		assertFalse(CResult.isSuccess(context, bll.mResult));
	}

	@Test
	public void unreachableServerGivesNullAndMarksError() {
		SearchKeyBll bll = new SearchKeyBll();
		// Port 1 on loopback normally has no listener, so the connection fails. BllObject.Get then
		// returns null and marks the given Bll's result as an error. getInfo gives null as well,
		// rather than an empty object.
		assertNull(com.app.common.bll.BllObject.Get(bll, context, "http://127.0.0.1:1/ring/keyword.aspx", "", null));
		assertTrue(bll.mResult.mIsError);
		assertNull(SearchKeyBll.getInfo(context, "http://127.0.0.1:1/ring/keyword.aspx"));
	}
}
