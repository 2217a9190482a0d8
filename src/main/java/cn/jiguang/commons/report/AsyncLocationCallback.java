package cn.jiguang.commons.report;

// The callback that LocationHelper.getLocationAsync answers.
interface AsyncLocationCallback extends LocationCallback {
}
