package com.web.ibook.entity;

import com.web.ibook.model.BaseEntity;

import java.util.List;

/**
 * The search words the server suggests.
 */
public class HotWord extends BaseEntity<List<String>> {
}
