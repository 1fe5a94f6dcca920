/*
 * Holds one shop's profile as a mutable bean with no logic of its own. It covers identity and
 * keeper, contact handles, a region stored both as province, city and district codes and as names,
 * rating counters, deposit amounts, order counters and display flags. Every method either returns
 * a field or overwrites it, so nothing here validates, derives or keeps fields in step with one
 * another; the code that fills the object decides what the values mean. Unset int and float fields
 * read as 0, and unset String and Boolean fields read as null.
 */
package com.selmerix.entity;

/**
 * 店铺基本信息
 */
public class ShopBaseInfoEntity {
    /**
     * Stays 0 until setshpId is called, so an unset id cannot be told apart from a stored 0.
     */
    private int shpId;

//店铺名称
    private String shpName;
//店主
    private String shpKeeper;
//手机
    private String phone;
//省代码
    private String areaCodeP;
//市代码
    private String areaCodeC;
//区县代码
    private String areaCodeA;
//省
    private String areaNameP;
//市
    private String areaNameC;
//区县
    private String areaNameA;
//详细地址
    private String address;
    private String qq;
    private String wangwang;
//创建时间
    private String createDate;
    private String css;
    private int bookNumber;
    /**
     * Kept as a String, so any check against it must use equals rather than ==.
     */
    private String statusCode;
//故事
    private String intro;
    /**
     * These are seven separate int counters rather than an array, and each starts at 0 and changes
     * only through its own setter. Nothing in this class computes scoreAvg from them; scoreAvg
     * holds whatever String its setter was given.
     */
    private int score40;
    private int score50;
    private int score60;
    private int score70;
    private int score80;
    private int score90;
    private int score100;
//综合评分
    private String scoreAvg;
//店铺公告
    private String notice;
//平台保证金
    private String cdMoneyMust;
//平台保证金已交
    private String cdMoneyAlready;
//发布时间
    private String publishDate;
    private String realName;
    /**
     * The field name starts with two capitals, so JavaBeans introspection names this property
     * IDCardNum, not iDCardNum; any binding by property name has to use that spelling.
     */
    private String IDCardNum;
    private String adContent;
    /**
     * 是否为金牌店铺
     */
    private Boolean isGoldMedalShop;
    /**
     * 待发货订单数
     */
    private int orderNoSend;
    /**
     * 退货退款订单数
     */
    private int ordernoRefund;
    /**
     * 投诉订单数
     */
    private int ordercomplain;
    private String explain;
    /**
     * 店铺服务评分
     */
    private float grade;
    /**
     * 是否显示标志
     */
    private Boolean showSign;
    /**
     * 当前排位
     */
    private float ranking;

    /**
     * With a lowercase s after get, JavaBeans introspection still yields the property name shpId,
     * the same name that getShpId produces in the other entities.
     */
    public int getshpId() {
		return shpId;
	}
	public void setshpId(int shpId) {
		this.shpId = shpId;
	}
	public String getShpName() {
        return shpName;
    }
    public void setShpName(String shpName) {
        this.shpName = shpName;
    }
    public String getShpKeeper() {
        return shpKeeper;
    }
    public void setShpKeeper(String shpKeeper) {
        this.shpKeeper = shpKeeper;
    }
    public String getAreaCodeP() {
        return areaCodeP;
    }
    public void setAreaCodeP(String areaCodeP) {
        this.areaCodeP = areaCodeP;
    }
    public String getAreaCodeC() {
        return areaCodeC;
    }
    public void setAreaCodeC(String areaCodeC) {
        this.areaCodeC = areaCodeC;
    }
    public String getAreaCodeA() {
        return areaCodeA;
    }
    public void setAreaCodeA(String areaCodeA) {
        this.areaCodeA = areaCodeA;
    }
    public String getAreaNameP() {
        return areaNameP;
    }
    public void setAreaNameP(String areaNameP) {
        this.areaNameP = areaNameP;
    }
    public String getAreaNameC() {
        return areaNameC;
    }
    public void setAreaNameC(String areaNameC) {
        this.areaNameC = areaNameC;
    }
    public String getAreaNameA() {
        return areaNameA;
    }
    public void setAreaNameA(String areaNameA) {
        this.areaNameA = areaNameA;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getQq() {
        return qq;
    }
    public void setQq(String qq) {
        this.qq = qq;
    }
    public String getWangwang() {
        return wangwang;
    }
    public void setWangwang(String wangwang) {
        this.wangwang = wangwang;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getIntro() {
        return intro;
    }
    public void setIntro(String intro) {
        this.intro = intro;
    }
    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    public String getCss() {
        return css;
    }
    public void setCss(String css) {
        this.css = css;
    }
    public int getBookNumber() {
        return bookNumber;
    }
    public void setBookNumber(int bookNumber) {
        this.bookNumber = bookNumber;
    }
    public String getStatusCode() {
        return statusCode;
    }
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }
    public String getExplain() {
        return explain;
    }
    public void setExplain(String explain) {
        this.explain = explain;
    }
    public String getNotice() {
        return notice;
    }
    public void setNotice(String notice) {
        this.notice = notice;
    }
    public String getPublishDate() {
        return publishDate;
    }
    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
    public String getAdContent() {
        return adContent;
    }
    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }
    public String getRealName() {
        return realName;
    }
    public void setRealName(String realName) {
        this.realName = realName;
    }
    public String getIDCardNum() {
        return IDCardNum;
    }
    /**
     * Assigns without this. because the parameter name differs from the field only in the case of
     * its first letter.
     */
    public void setIDCardNum(String iDCardNum) {
        IDCardNum = iDCardNum;
    }
    public int getScore40() {
        return score40;
    }
    public void setScore40(int score40) {
        this.score40 = score40;
    }
    public int getScore50() {
        return score50;
    }
    public void setScore50(int score50) {
        this.score50 = score50;
    }
    public int getScore60() {
        return score60;
    }
    public void setScore60(int score60) {
        this.score60 = score60;
    }
    public int getScore70() {
        return score70;
    }
    public void setScore70(int score70) {
        this.score70 = score70;
    }
    public int getScore80() {
        return score80;
    }
    public void setScore80(int score80) {
        this.score80 = score80;
    }
    public int getScore90() {
        return score90;
    }
    public void setScore90(int score90) {
        this.score90 = score90;
    }
    public int getScore100() {
        return score100;
    }
    public void setScore100(int score100) {
        this.score100 = score100;
    }
    public String getScoreAvg() {
        return scoreAvg;
    }
    public void setScoreAvg(String scoreAvg) {
        this.scoreAvg = scoreAvg;
    }
    /**
     * Both deposit amounts are Strings, so comparing the required amount with the paid amount
     * needs parsing first; this class never compares them.
     */
    public String getCdMoneyMust() {
        return cdMoneyMust;
    }
    public void setCdMoneyMust(String cdMoneyMust) {
        this.cdMoneyMust = cdMoneyMust;
    }
    public String getCdMoneyAlready() {
        return cdMoneyAlready;
    }

    public void setCdMoneyAlready(String cdMoneyAlready) {
        this.cdMoneyAlready = cdMoneyAlready;
    }
	/**
	 * Returns the Boolean wrapper, which is null until set, and unboxing it straight into a
	 * boolean condition then throws NullPointerException. The getter name gives the bean property
	 * isGoldMedalShop.
	 */
	public Boolean getIsGoldMedalShop() {
		return isGoldMedalShop;
	}
	public void setIsGoldMedalShop(Boolean isGoldMedalShop) {
		this.isGoldMedalShop = isGoldMedalShop;
	}
	/**
	 * The three order counters are plain ints set from outside and not tracked here, so they are
	 * only as current as the last setter call.
	 */
	public int getOrderNoSend() {
		return orderNoSend;
	}
	public void setOrderNoSend(int orderNoSend) {
		this.orderNoSend = orderNoSend;
	}
	public int getOrdernoRefund() {
		return ordernoRefund;
	}
	public void setOrdernoRefund(int ordernoRefund) {
		this.ordernoRefund = ordernoRefund;
	}
	public int getOrdercomplain() {
		return ordercomplain;
	}
	public void setOrdercomplain(int ordercomplain) {
		this.ordercomplain = ordercomplain;
	}
	/**
	 * grade and ranking are floats, so most decimals are stored only approximately: 4.8f widened
	 * to double reads 4.800000190734863.
	 */
	public float getGrade() {
		return grade;
	}
	public void setGrade(float grade) {
		this.grade = grade;
	}
	/**
	 * Like isGoldMedalShop, this is a nullable Boolean, so null is a third state distinct from
	 * false.
	 */
	public Boolean getShowSign() {
		return showSign;
	}
	public void setShowSign(Boolean showSign) {
		this.showSign = showSign;
	}
	public float getRanking() {
		return ranking;
	}
	public void setRanking(float ranking) {
		this.ranking = ranking;
	}
}
