// Backend stand-in (the bookstore's services cannot be had here): search, keyword suggestions, categories, book pages
// (search.asmx, keywordrecommend.asmx, classIfy.asmx, bookInfo.asmx) and the site's index and VIP pages.
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CatalogueOps {
	static final int PAGE_SIZE = 20;
	static final String SITE = "http://m.selmerix.example";

	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 关键词搜索：每个词都须出现在书名、作者、出版社或ISBN中，每页20本
		backend.op("luceneSearch", new BackendServer.Op() {
			public String call(SoapRequest r) {
				List<Store.Book> found = search(store, r.get("bookName"));
				List<Map<String, Object>> page = page(found, r.getInt("pageIndex"));
				return page.isEmpty() ? "noData:无搜索结果" : Store.json(page);
			}
		});

		// 搜索建议：包含所输入文字的热门关键词，按搜索次数排序，最多 topCount 个
		backend.op("GetKeywordRecommend", new BackendServer.Op() {
			public String call(SoapRequest r) {
				String typed = r.get("keyword").trim().toLowerCase();
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (Store.Keyword k : hot(store)) {
					if (list.size() < r.getInt("topCount") && k.Keyword.toLowerCase().contains(typed)) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("Keyword", k.Keyword);
						item.put("SearchCount", k.SearchCount);
						item.put("LastRecordCount", search(store, k.Keyword).size());
						list.add(item);
					}
				}
				return Store.json(list);
			}
		});

		// 分类树，每个小类带图书数
		backend.op("getAllClassInfo", new BackendServer.Op() {
			public String call(SoapRequest r) {
				List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
				for (Store.Category c : store.categories) {
					List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
					for (Store.SubCategory s : c.data) {
						Map<String, Object> child = new LinkedHashMap<String, Object>();
						child.put("code", s.code);
						child.put("name", s.name);
						child.put("createDate", s.createDate);
						child.put("bookCount", inCategory(store, s.code).size());
						child.put("homepageShow", s.homepageShow);
						child.put("homepageShowOrder", s.homepageShowOrder);
						children.add(child);
					}
					Map<String, Object> group = new LinkedHashMap<String, Object>();
					group.put("GroupName", c.GroupName);
					group.put("data", children);
					groups.add(group);
				}
				return Store.json(groups);
			}
		});

		// 小类的图书，每页20本；没有书时也答空列表（客户端不认 noData）
		backend.op("getBookListByCode", new BackendServer.Op() {
			public String call(SoapRequest r) {
				List<Store.Book> books = inCategory(store, r.get("code2"));
				Map<String, Object> list = new LinkedHashMap<String, Object>();
				list.put("pageCount", (books.size() + PAGE_SIZE - 1) / PAGE_SIZE);
				list.put("rowCount", books.size());
				list.put("data", page(books, r.getInt("pageIndex")));
				return Store.json(list);
			}
		});

		// 图书详情，带会员网站购物车里的图书数
		backend.op("getBookInfoByBookId", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				Store.Book book = store.book(r.getInt("bookId"));
				if (book == null) {
					return "noData:不存在该图书";
				}
				int inCart = 0;
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member != null) {
					for (Store.CartLine line : member.cart) {
						inCart += line.buyCount;
					}
				}
				Map<String, Object> info = entity(book);
				info.put("shoppingCartByCount", inCart);
				info.put("bookPriceInfoHtml", "定价：￥" + book.listPrice + "<br/>售价：￥" + book.salePrice + "<br/>VIP价：￥"
						+ book.salePriceVip + " <a href=\"" + SITE + "/mapp/vip/\">VIP会员说明</a>"
						+ (book.newBookId > 0 ? "<br/>全新版：￥" + book.newBookSalePrice : ""));
				info.put("bookMoreInfoHtml", "书名：" + book.name + "<br/>作者：" + book.author + "<br/>出版社：" + book.publisher
						+ "<br/>出版日期：" + book.publishDate + "<br/>ISBN：" + book.isbn);
				info.put("newBookId", book.newBookId);
				info.put("newBookValidSign", book.newBookId > 0);
				info.put("newBookSalePrice", String.valueOf(book.newBookSalePrice));
				info.put("newBookStoreCounts", book.newBookStoreCounts);
				return Store.json(info);
			}
		});

		// 内容提要、目录或作者简介（纯文本；没有时答"暂无"，结果不可为空）
		backend.op("getBookIntroduction", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Book book = store.book(r.getInt("bookId"));
				String text = null;
				if (book != null) {
					String type = r.get("bookInfoType");
					text = "summary".equals(type) ? book.summary : "catalog".equals(type) ? book.catalog
							: "authorIntro".equals(type) ? book.authorIntro : null;
				}
				return text == null || text.isEmpty() ? "暂无" : text;
			}
		});

		// 手机站首页：热门搜索与首页展示的小类的图书，链接用客户端的 openactivity: 形式
		backend.page("/mapp/index/", new BackendServer.Page() {
			public BackendServer.Response get(String path, Map<String, String> query) {
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>示例书店</title></head><body>");
				html.append("<h3>热门搜索</h3>");
				List<Store.Keyword> keywords = hot(store);
				for (Store.Keyword k : keywords.subList(0, Math.min(5, keywords.size()))) {
					html.append("<a href=\"openactivity:SearchResultActivity_").append(encode(k.Keyword)).append("\">")
							.append(k.Keyword).append("</a> ");
				}
				List<Store.SubCategory> shown = new ArrayList<Store.SubCategory>();
				for (Store.Category c : store.categories) {
					for (Store.SubCategory s : c.data) {
						if (s.homepageShow) {
							shown.add(s);
						}
					}
				}
				shown.sort((a, b) -> a.homepageShowOrder - b.homepageShowOrder);
				for (Store.SubCategory s : shown) {
					html.append("<h3>").append(s.name).append("</h3>");
					for (Store.Book book : inCategory(store, s.code)) {
						html.append("<p><a href=\"openactivity:BookInfoActivity_").append(book.id).append("\">")
								.append(book.name).append("</a> ").append(book.author).append(" ￥").append(book.salePrice)
								.append("</p>");
					}
				}
				return html(html.append("</body></html>"));
			}
		});

		// VIP会员说明页：按链接带的 token/username 认会员，认不出时由页面脚本通知客户端重新登录
		backend.page("/mapp/vip/", new BackendServer.Page() {
			public BackendServer.Response get(String path, Map<String, String> query) {
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>VIP会员</title></head><body>");
				Store.Member member = store.member(query.get("token"), query.get("username"));
				if (member == null) {
					html.append("<script>android.invaildToken(\"登录已失效,请重新登录\");</script>");
				} else {
					html.append("<p>").append(member.nickname).append(member.isVip ? "，您是VIP会员，购书享VIP价。"
							: "，您还不是VIP会员。").append("</p>");
				}
				return html(html.append("</body></html>"));
			}
		});
	}

	/** Books whose name, author, publisher or isbn hold every word of the keyword; none for an empty keyword. */
	static List<Store.Book> search(Store store, String keyword) {
		List<Store.Book> found = new ArrayList<Store.Book>();
		if (keyword == null || keyword.trim().isEmpty()) {
			return found;
		}
		String[] words = keyword.trim().toLowerCase().split("\\s+");
		for (Store.Book book : store.books) {
			String text = (book.name + " " + book.author + " " + book.publisher + " " + book.isbn).toLowerCase();
			boolean all = true;
			for (String word : words) {
				all &= text.contains(word);
			}
			if (all) {
				found.add(book);
			}
		}
		return found;
	}

	/** The keywords, most searched first. */
	static List<Store.Keyword> hot(Store store) {
		List<Store.Keyword> keywords = new ArrayList<Store.Keyword>(store.keywords);
		keywords.sort((a, b) -> b.SearchCount - a.SearchCount);
		return keywords;
	}

	static List<Store.Book> inCategory(Store store, String code) {
		List<Store.Book> books = new ArrayList<Store.Book>();
		for (Store.Book book : store.books) {
			if (book.code.equals(code)) {
				books.add(book);
			}
		}
		return books;
	}

	/** Page pageIndex (from 1) of 20, as BookEntity JSON objects. */
	static List<Map<String, Object>> page(List<Store.Book> books, int pageIndex) {
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (int i = Math.max(pageIndex - 1, 0) * PAGE_SIZE; i < books.size() && page.size() < PAGE_SIZE; i++) {
			page.add(entity(books.get(i)));
		}
		return page;
	}

	/** The BookEntity keys of a book. */
	static Map<String, Object> entity(Store.Book book) {
		Map<String, Object> e = new LinkedHashMap<String, Object>();
		e.put("id", book.id);
		e.put("name", book.name);
		e.put("author", book.author);
		e.put("publisher", book.publisher);
		e.put("publishDate", book.publishDate);
		e.put("isbn", book.isbn);
		e.put("sortId", book.sortId);
		e.put("listPrice", book.listPrice);
		e.put("salePrice", book.salePrice);
		e.put("salePriceVip", book.salePriceVip);
		e.put("storeCounts", book.storeCounts);
		e.put("weight", book.weight);
		return e;
	}

	static BackendServer.Response html(StringBuilder html) {
		return new BackendServer.Response("text/html; charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
