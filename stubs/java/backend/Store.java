// Backend stand-in (the bookstore's services cannot be had here): its whole state, in memory, seeded from seed.json.
package backend;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Seeded catalogue, shops and members, plus what the app's calls add. Field names follow the app's JSON keys. */
public class Store {
	public static class Version {
		public int latestBuild;
		public String latestName;
		public int oldestBuild;
		public int fileSize;
		public String whatsNew;
		public String downLoadUrl;
	}

	public static class Category {
		public String GroupName;
		public List<SubCategory> data;
	}

	public static class SubCategory {
		public String code;
		public String name;
		public String createDate;
		public boolean homepageShow;
		public int homepageShowOrder;
	}

	public static class Book {
		public int id;
		public String name;
		public String author;
		public String publisher;
		public String publishDate;
		public String isbn;
		public String sortId;
		public String code;
		public float listPrice;
		public float salePrice;
		public float salePriceVip;
		public int storeCounts;
		public float weight;
		public String summary;
		public String catalog;
		public String authorIntro;
		public int newBookId;
		public float newBookSalePrice;
		public int newBookStoreCounts;
	}

	public static class Keyword {
		public String Keyword;
		public int SearchCount;
	}

	public static class Shop {
		public int shpId;
		public String shpName;
		public String shpkeeper;
		public String qq;
		public String wangwang;
		public String phone;
		public String areaNameP;
		public String areaNameC;
		public String areaNameA;
		public String address;
		public float scoreAvg;
		public int scoreAll;
		public boolean goldMedalSign;
		public boolean cdMoneySign;
		public List<ShopConsign> consigns;
	}

	public static class ShopConsign {
		public String consignCode;
		public String consignName;
		public float consignPrice;
		public float free;
		public String comDate;
	}

	public static class Listing {
		public int storeId;
		public int shpId;
		public int bookId;
		public float price;
		public int stock;
		public String phaseName;
	}

	public static class WebConsign {
		public String consignCode;
		public String consignName;
		public float fee;
		public float feePerKg;
		public boolean freeShippingSign;
		public float freeShippingGoodPrice;
		public String arrivalTime;
		public String send;
		public String nosend;
	}

	public static class Coupon {
		public String cpNumber;
		public int cId;
		public String cName;
		public float parValue;
		public float bookMondyLimit;
		public int needPoint;
		public String dateBeginUse;
		public String dateEndUse;
		public int memberId;
		public boolean useSign;
		public String createDate;
	}

	public static class Area {
		public String code;
		public String name;
		public String parentCode;
	}

	public static class Member {
		public int memberId;
		public String email;
		public String mobile;
		public String nickname;
		/** md5Hex of the plain password */
		public String password;
		public float balance;
		public int point;
		public boolean isVip;
		public String token;
		public String imUserId;
		public String imPassword;
		public List<CartLine> cart = new ArrayList<CartLine>();
		public List<Address> addresses = new ArrayList<Address>();
		public Settlement settlement = new Settlement();
		public List<Order> orders = new ArrayList<Order>();
		public List<History> balanceHistory = new ArrayList<History>();
		public List<History> pointHistory = new ArrayList<History>();
		public List<ShopCartLine> shopCart = new ArrayList<ShopCartLine>();
		public Map<Integer, ShopSettlement> shopSettlements = new HashMap<Integer, ShopSettlement>();
		public List<ShopOrder> shopOrders = new ArrayList<ShopOrder>();
	}

	public static class CartLine {
		public int bookId;
		public boolean isNewBook;
		public int buyCount;
	}

	public static class Address {
		public int id;
		public String consignee;
		public String phone;
		public String areaCodeP;
		public String areaCodeC;
		public String areaCodeA;
		public String areaNameP;
		public String areaNameC;
		public String areaNameA;
		public String address;
		public String zip;
	}

	/** The website cart's checkout choices; consignCode "0" = none chosen. */
	public static class Settlement {
		public int mAId;
		public String consignCode = "0";
		public String cpNumber = "";
		public boolean usePoint;
		public boolean useBalance;
	}

	/** One line of a balance or points history. */
	public static class History {
		public float changeValue;
		public float after;
		public String remark;
		public String createDate;
	}

	public static class OrderLine {
		public int bookId;
		public boolean isNewBook;
		public int quantity;
		public float salePrice;
	}

	/** A website order; status codes as the app reads them: 03 choose delivery, 05 unpaid, 07 paid, 08 shipped, 09 done, 10 cancelled. */
	public static class Order {
		public int orderId;
		public String orderDate;
		public String statusCode;
		public List<OrderLine> lines = new ArrayList<OrderLine>();
		public float goodPrice;
		public float weight;
		public String consignCode;
		public String consignName;
		public float consignPrice;
		public String cpNumber;
		public float couponPay;
		public int usedPoint;
		public float pointPay;
		public float balancePay;
		public float cashPay;
		public float favorablePrice;
		public Address address;
		public String sendCode = "";
		public String sendDate = "";
		public String cashPayDate = "";
		public String balancePayDate = "";
		public String orderCloseDate = "";
		public String cancelReason;
		public String refundReasons;
		public String refundLinkName;
		public String refundLinkPhone;
	}

	public static class ShopCartLine {
		public int shoppingCartId;
		public int storeId;
		public int quantity;
	}

	/** One shop's checkout choices; consignCode "" = none chosen. */
	public static class ShopSettlement {
		public int mAId;
		public String consignCode = "";
		public String qq = "";
		public String wangwang = "";
		public String buyerRemark = "";
	}

	public static class ShopOrderLine {
		public int storeId;
		public int quantity;
		public float price;
	}

	/** A shop order; status codes: 02 awaiting the shop, 03 unpaid, 05 paid, 06 shipped, 07 done, 08 closed. */
	public static class ShopOrder {
		public int orderId;
		public int shpId;
		public String orderDate;
		public String statusCode;
		public List<ShopOrderLine> lines = new ArrayList<ShopOrderLine>();
		public float bookPrice;
		public String consignCode;
		public String consignName;
		public float consignPrice;
		public float discountPrice;
		public Address address;
		public String qq;
		public String wangwang;
		public String buyerRemark;
		public String sendCode = "";
		public String payDate = "";
		public String closeReason;
	}

	public static class Captcha {
		public String guid;
		public String verifyCode;
		public String username;
		public boolean isUsed;
		public String createDate;
	}

	// seeded
	public Version version;
	public List<Category> categories;
	public List<Book> books;
	public List<Keyword> keywords;
	public List<Shop> shops;
	public List<Listing> listings;
	public List<WebConsign> webConsigns;
	public List<Coupon> coupons;
	public List<Area> areas;
	public List<String> cancelReasons;
	public List<Member> members;

	// added by the app's calls
	public List<Map<String, String>> appOpens = new ArrayList<Map<String, String>>();
	public Map<String, Captcha> captchas = new LinkedHashMap<String, Captcha>();
	/** user names that must pass a captcha at their next login */
	public List<String> captchaUsers = new ArrayList<String>();
	/** SMS codes by mobile (no SMS can be sent here: they are printed) */
	public Map<String, String> smsCodes = new HashMap<String, String>();
	/** addresses that were sent a password reset mail */
	public List<String> resetMails = new ArrayList<String>();
	public int nextId = 90000;

	public static Store seed() {
		return new Gson().fromJson(new InputStreamReader(Store.class.getResourceAsStream("seed.json"),
				java.nio.charset.StandardCharsets.UTF_8), Store.class);
	}

	public int newId() {
		return ++nextId;
	}

	/** The member whose session this is, or null. */
	public Member member(String token, String userName) {
		for (Member member : members) {
			if (member.token != null && member.token.equals(token) && member.email.equalsIgnoreCase(userName)) {
				return member;
			}
		}
		return null;
	}

	/** The member with that email or mobile, or null. */
	public Member memberByName(String name) {
		for (Member member : members) {
			if (name.equalsIgnoreCase(member.email) || name.equals(member.mobile)) {
				return member;
			}
		}
		return null;
	}

	public Book book(int id) {
		for (Book book : books) {
			if (book.id == id) {
				return book;
			}
		}
		return null;
	}

	public Shop shop(int shpId) {
		for (Shop shop : shops) {
			if (shop.shpId == shpId) {
				return shop;
			}
		}
		return null;
	}

	public Listing listing(int storeId) {
		for (Listing listing : listings) {
			if (listing.storeId == storeId) {
				return listing;
			}
		}
		return null;
	}

	public Coupon coupon(String cpNumber) {
		for (Coupon coupon : coupons) {
			if (coupon.cpNumber.equalsIgnoreCase(cpNumber)) {
				return coupon;
			}
		}
		return null;
	}

	public Area area(String code) {
		for (Area area : areas) {
			if (area.code.equals(code)) {
				return area;
			}
		}
		return null;
	}

	public static String json(Object value) {
		return new Gson().toJson(value);
	}

	/** The app's error form: {"errorCode":…,"errorMsg":…}. */
	public static String error(String code, String message) {
		Map<String, String> error = new LinkedHashMap<String, String>();
		error.put("errorCode", code);
		error.put("errorMsg", message);
		return json(error);
	}

	public static String authError() {
		return error("10002", "身份验证失败,请重新登录");
	}

	/** A timecode that does not match its timestamp. */
	public static String timecodeError() {
		return error("10003", "请求校验失败,请重试");
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** Money rounded to cents. */
	public static float money(double value) {
		return Math.round(value * 100) / 100f;
	}

	public static String md5Hex(String value) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The timecode the app derives from a timestamp: base64, reverse and three md5 rounds. */
	public static String timecode(String timestamp) {
		return base64(reverse(md5Hex(md5Hex(md5Hex(reverse(base64(timestamp)))))));
	}

	public static boolean validTimecode(String timestamp, String timecode) {
		return timestamp != null && !timestamp.isEmpty() && timecode(timestamp).equals(timecode);
	}

	private static String base64(String value) {
		return Base64.getEncoder().encodeToString(value.trim().toLowerCase().getBytes()).trim().toLowerCase();
	}

	private static String reverse(String value) {
		return new StringBuilder(value.trim().toLowerCase()).reverse().toString().toLowerCase();
	}
}
