package llkj.com.nilu.model;

/**
 * 我收藏的活动: 与我发布的活动同一结构
 */
public class MyCollactiveBean extends MyActionsBean {
}
