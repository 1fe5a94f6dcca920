// Backend stand-in (the bookstore's services cannot be had here): Member.asmx login, registration and password reset,
// and the SystemCom.asmx captcha and SMS codes they rest on.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class MemberOps {
	static final String CAPTCHA_PATH = "/verifyCode/img.aspx";
	private static final Random random = new Random();
	/** 3×5 点阵数字 0-9，每行3位，自上而下 */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };

	static void register(final BackendServer backend) {
		final Store store = backend.store;

		// 发送短信验证码：此处不能发短信，验证码保存并打印
		backend.op("getVerifyCode", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				String mobile = r.get("mobile");
				if (!mobile.matches("1\\d{10}")) {
					return Store.error("10011", "手机号不正确");
				}
				if ("01".equals(r.get("verifyCodeUseType")) && store.memberByName(mobile) != null) {
					return Store.error("10004", "该手机号已注册");
				}
				sendSms(store, mobile, r.get("verifyCodeDesc"));
				return "success";
			}
		});

		// 新建一个图片验证码（找回密码用）
		backend.op("createWebVerifyCode", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				return newCaptcha(store, "");
			}
		});

		// 该用户名登录需要验证码时新建一个，否则答 noNeed（不含 verifyCode 字样）
		backend.op("checkAndGetWebVerifyCode", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				if (!store.captchaUsers.contains(r.get("username"))) {
					return "noNeed";
				}
				return newCaptcha(store, r.get("username"));
			}
		});

		// 验证码图片：一张单色小图
		backend.page(CAPTCHA_PATH, new BackendServer.Page() {
			public BackendServer.Response get(String path, Map<String, String> query) {
				return store.captchas.containsKey(query.get("guid")) ? new BackendServer.Response("image/png", captchaImage(store.captchas.get(query.get("guid")).verifyCode)) : null;
			}
		});

		// 邮箱注册，密码为客户端算好的md5
		backend.op("memberRigister", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				if (store.memberByName(r.get("email")) != null) {
					return Store.error("10004", "该邮箱已注册");
				}
				addMember(store, r.get("email"), null, r.get("nickname"), r.get("password"));
				return "success";
			}
		});

		// 手机注册：核对短信验证码；无邮箱时以手机号为帐号
		backend.op("memberRegisterByMobile", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				String mobile = r.get("mobile");
				String email = r.get("email");
				if (!r.get("verifyCode").equals(store.smsCodes.get(mobile))) {
					return Store.error("10005", "短信验证码错误");
				}
				if (store.memberByName(mobile) != null || !email.isEmpty() && store.memberByName(email) != null) {
					return Store.error("10004", "该手机号或邮箱已注册");
				}
				store.smsCodes.remove(mobile);
				addMember(store, email.isEmpty() ? mobile : email, mobile, r.get("nickname"), r.get("password"));
				return "success";
			}
		});

		// 登录：密码为明文；登录失败后该用户名须输入验证码；成功时发放token和IM帐号
		backend.op("memberLogin2", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				String userName = r.get("userName");
				if (store.captchaUsers.contains(userName) && !checkCaptcha(store, r.get("onlyMark"), r.get("verifyCodeResult"))) {
					return Store.error("10014", "验证码错误");
				}
				Store.Member member = store.memberByName(userName);
				Map<String, Object> reply = new LinkedHashMap<String, Object>();
				if (member == null || !member.password.equals(Store.md5Hex(r.get("password")))) {
					if (!store.captchaUsers.contains(userName)) {
						store.captchaUsers.add(userName);
					}
					reply.put("status", false);
					reply.put("msg", "用户名或密码错误");
					return Store.json(reply);
				}
				store.captchaUsers.remove(userName);
				member.token = UUID.randomUUID().toString().replace("-", "");
				member.imUserId = "m" + member.memberId;
				member.imPassword = UUID.randomUUID().toString().substring(0, 8);
				com.alibaba.mobileim.d.registerAccount(member.imUserId, member.imPassword);
				reply.put("status", true);
				reply.put("token", member.token);
				reply.put("email", member.email);
				reply.put("memberId", member.memberId);
				reply.put("phone", member.mobile == null ? "" : member.mobile);
				reply.put("imUserId", member.imUserId);
				reply.put("imPassword", member.imPassword);
				reply.put("imNick", member.nickname);
				reply.put("msg", "登录成功");
				return Store.json(reply);
			}
		});

		// 找回密码：核对图片验证码；邮箱帐号发重置邮件，手机帐号发短信验证码
		backend.op("resetPasswordSendEmailOrMobileVerifyCode", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				if (!checkCaptcha(store, r.get("onlyMark"), r.get("verifyCodeResult"))) {
					return Store.error("10014", "验证码错误");
				}
				Store.Member member = store.memberByName(r.get("username"));
				if (member == null) {
					return Store.error("10006", "该帐号不存在");
				}
				if (r.get("username").contains("@")) {
					store.resetMails.add(member.email);
					System.out.println("Reset mail to " + member.email);
				} else {
					sendSms(store, member.mobile, r.get("verifyCodeDesc"));
				}
				return "success";
			}
		});

		// 手机找回密码：核对短信验证码，新密码为明文
		backend.op("resetPasswordByMobilePhone", new BackendServer.Op() {
			public String call(SoapRequest r) {
				if (!Store.validTimecode(r.get("timestamp"), r.get("timecode"))) {
					return Store.timecodeError();
				}
				String mobile = r.get("mobile");
				Store.Member member = store.memberByName(mobile);
				if (member == null || !r.get("verifyCode").equals(store.smsCodes.get(mobile))) {
					return Store.error("10005", "短信验证码错误");
				}
				store.smsCodes.remove(mobile);
				member.password = Store.md5Hex(r.get("newPassword"));
				return "success";
			}
		});

		// 余额、积分与VIP
		backend.op("getMemberBalanceAndPoint", new BackendServer.Op() {
			public String call(SoapRequest r) {
				Store.Member member = store.member(r.get("token"), r.get("userName"));
				if (member == null) {
					return Store.authError();
				}
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("memberBalance", member.balance);
				info.put("memberPoint", member.point);
				info.put("isVip", member.isVip);
				return Store.json(info);
			}
		});
	}

	static void addMember(Store store, String email, String mobile, String nickname, String password) {
		Store.Member member = new Store.Member();
		member.memberId = store.newId();
		member.email = email;
		member.mobile = mobile;
		member.nickname = nickname;
		member.password = password;
		store.members.add(member);
	}

	static void sendSms(Store store, String mobile, String text) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		store.smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code + " " + text);
	}

	static String newCaptcha(Store store, String username) {
		Store.Captcha captcha = new Store.Captcha();
		captcha.guid = UUID.randomUUID().toString();
		captcha.verifyCode = String.valueOf(1000 + random.nextInt(9000));
		captcha.username = username;
		captcha.createDate = Store.now();
		store.captchas.put(captcha.guid, captcha);
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("guid", captcha.guid);
		reply.put("displayImgUrl", "http://m.selmerix.example" + CAPTCHA_PATH + "?guid=" + captcha.guid);
		// 验证码文字不发给客户端；客户端见到 verifyCode 字样（此处为 verifyCodeResult）才解析
		reply.put("verifyCodeResult", "");
		reply.put("isUsed", false);
		reply.put("createDate", captcha.createDate);
		return Store.json(reply);
	}

	/** 验证码只能核对一次 */
	static boolean checkCaptcha(Store store, String guid, String typed) {
		Store.Captcha captcha = store.captchas.get(guid);
		if (captcha == null || captcha.isUsed) {
			return false;
		}
		captcha.isUsed = true;
		return captcha.verifyCode.equalsIgnoreCase(typed);
	}

	/** 验证码图片：数字按3×5点阵放大4倍画成灰度PNG */
	static byte[] captchaImage(String code) {
		int scale = 4, width = code.length() * 16 + 4, height = 28;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				int col = (x - 4) % 16 / scale, row = (y - 4) / scale, index = (x - 4) / 16;
				boolean ink = x >= 4 && y >= 4 && col < 3 && row < 5 && index < code.length()
						&& DIGITS[code.charAt(index) - '0'].charAt(row * 3 + col) == '1';
				raw.write(ink ? 0x20 : 0xE0);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }, 0, 8);
		ByteBuffer header = ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 0);
		chunk(png, "IHDR", header.array());
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(deflated);
		try {
			out.write(raw.toByteArray());
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		chunk(png, "IDAT", deflated.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(), 0, 4);
		crc.update(data, 0, data.length);
		ByteBuffer chunk = ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes()).put(data)
				.putInt((int) crc.getValue());
		png.write(chunk.array(), 0, chunk.capacity());
	}
}
