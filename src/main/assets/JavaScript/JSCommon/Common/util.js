var Util = {
	/* 检查密码键盘提交的数据（pwd_len、pwd_md5_hash、confirmPwd_md5_hash、check），返回错误信息或null */
	checkPwd: function (d, minLen, maxLen) {
		var len = Number(d.pwd_len);
		if (!len) return "请输入密码";
		if (d.pwd_md5_hash != d.confirmPwd_md5_hash) return "两次输入的密码不一致";
		if (len < minLen || len > maxLen) {
			return minLen == maxLen ? "密码须为" + minLen + "位" : "密码长度须为" + minLen + "-" + maxLen + "位";
		}
		if (d.check == "true") return "密码不能由同一字符重复组成";
		return null;
	}
};
