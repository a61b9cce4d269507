package com.dravevel.jingguan.mvc.electron.an.eleanbigmap.biz;

/**
 * 安保巡更大地图的数据接口（点位由上个页面传入，这里不请求网络）
 */
public interface IEleAnBigmapBiz {
}
