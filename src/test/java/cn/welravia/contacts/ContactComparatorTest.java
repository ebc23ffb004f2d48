/*
 * Sorts five ContactEntity objects by name with ContactComparator and checks two things: the
 * resulting order, and the initial that the comparison leaves in each entity's userNamePinyin.
 */
package cn.welravia.contacts;

import static org.junit.Assert.assertEquals;

import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.tools.ContactComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The name order of the contact lists and the pinyin initial it records. */
public class ContactComparatorTest {

    @Test
    public void sortsByPinyinAndRecordsInitialOrHash() {
        List<ContactEntity> list = new ArrayList<>();
        for (String name : new String[] { "周杰", "Tom", "安然", "张伟", "李娜" }) {
            ContactEntity e = new ContactEntity();
            e.setName(name);
            list.add(e);
        }
        list.sort(new ContactComparator());
        List<String> names = new ArrayList<>();
        List<String> initials = new ArrayList<>();
        for (ContactEntity e : list) {
            names.add(e.getName());
            initials.add(e.userNamePinyin);
        }
        // The name without Chinese characters sorts first. The others follow their pinyin initials
        // A, L, Z, Z.
        assertEquals(Arrays.asList("Tom", "安然", "李娜", "张伟", "周杰"), names);
        // The Latin name records # instead of a letter, and both Z names record Z.
        assertEquals(Arrays.asList("#", "A", "L", "Z", "Z"), initials);
    }
}
