package com.dalribex.sdk.db.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：列等于某值（值作为参数传入）、排序和分页。
 */
public class StorageQuery {

    public enum SortOrder {
        ASC, DESC
    }

    private StringBuilder where = new StringBuilder();

    private List<String> whereArgs = new ArrayList<>();

    private StringBuilder orderBy = new StringBuilder();

    private int limit = -1;

    private int offset = -1;

    /**
     * 增加条件：column = value，多个条件之间是 AND
     */
    public StorageQuery equals(String column, String value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(column).append(" = ?");
        whereArgs.add(value);
        return this;
    }

    public StorageQuery addSort(String column, SortOrder order) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append(column).append(' ').append(order.name());
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 没有条件时返回 null（全部行）
     */
    public String getWhereClause() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        return whereArgs.isEmpty() ? null : whereArgs.toArray(new String[whereArgs.size()]);
    }

    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }

    /**
     * SQLite 的 LIMIT 子句："offset,limit" 或 "limit"，没有限制时为 null
     */
    public String getLimit() {
        if (limit < 0) {
            return null;
        }
        return offset > 0 ? offset + "," + limit : String.valueOf(limit);
    }
}
