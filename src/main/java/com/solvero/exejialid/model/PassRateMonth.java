package com.solvero.exejialid.model;

/**
 * 月度通过率的回复. 只有 ApiService.passRateMonth 的声明用到它, 应用里没有读取它的地方.
 */
public class PassRateMonth {
}
