/*
 * Stores per-category template JSON in the app's external files directory under ResTemplateJson,
 * in a file named after the category with the suffix _localFileTemplate.json, and falls back to
 * bundled assets when no such file exists. readTemplateJson prefers the saved file and otherwise
 * reads the asset ending in _localTemplate.json. readAssetAddTemplate reads the _addTemplate.json
 * asset, and isLocalTemplateMissing reports whether the saved file is absent. Both save methods
 * write one object keyed by the category name, holding a category field and a content array, and
 * replace any earlier file for that category. All readers and writers swallow I/O errors.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class TemplateJsonStore {
    // 判断是否本地没有网络用来进行拼接的Json
    public static boolean isLocalTemplateMissing(String Category, Context mContext) {
        File templateFile = new File("");
        File filesDir = mContext.getExternalFilesDir("ResTemplateJson");
        if (filesDir != null) {
            String externalFilesDir = filesDir.getAbsolutePath() + File.separator;
            String localFileName = Category + "_localFileTemplate.json"; // 本地使用Json名称
            String getJsonPathAbs = externalFilesDir + localFileName;
            templateFile = new File(getJsonPathAbs);
        }
        return !FileUtils.isFileExists(templateFile);
    }


    // 读取Asset下拼接使用的Json
    public static String readAssetAddTemplate(String Category, Context mContext) {
        StringBuilder jsonDataBuilder = new StringBuilder();
        InputStream inputStream;
        BufferedReader bReader = null;
        try {
            inputStream = mContext.getAssets().open(Category + "_addTemplate.json");
            bReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bReader.readLine()) != null) {
                jsonDataBuilder.append(line);
            }
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (bReader != null) {
                try {
                    bReader.close();
                } catch (IOException e) {

                }
            }
        }
        return jsonDataBuilder.toString();
    }
    // 读取模板Json(判断本地files中是否有保存，如果没有读取asset中使用的Json)
    public static String readTemplateJson(String Category, Context mContext) {
        File templateFile = new File("");

        File filesDir = mContext.getExternalFilesDir("ResTemplateJson");
        if (filesDir != null) {
            String externalFilesDir = filesDir.getAbsolutePath() + File.separator;
            String localFileName = Category + "_localFileTemplate.json"; // 本地使用Json名称
            String getJsonPathAbs = externalFilesDir + localFileName;
            templateFile = new File(getJsonPathAbs);

        }
        // 判断本地是否存在当前category模板文件
        // A saved copy always takes precedence over the bundled asset.
        if (FileUtils.isFileExists(templateFile)) {
            StringBuilder jsonDataBuilder = new StringBuilder();
            BufferedReader bReader = null;
            try {
                // The file can still vanish between the existence check and this open; the
                // resulting FileNotFoundException is caught and an empty string is returned.
                FileInputStream fis = new FileInputStream(templateFile);
                bReader = new BufferedReader(new InputStreamReader(fis));
                String line;
                while ((line = bReader.readLine()) != null) {
                    jsonDataBuilder.append(line);
                }
            } catch (FileNotFoundException e) {

            } catch (IOException e) {

            } finally {
                if (bReader != null) {
                    try {
                        bReader.close();
                    } catch (IOException e) {

                    }
                }
            }
            return jsonDataBuilder.toString();
        } else {// 本地不存在，读取asset下的Json
            InputStream inputStream;
            StringBuilder jsonDataBuilder = new StringBuilder();
            BufferedReader bReader = null;
            try {
                // As in readAssetAddTemplate, a missing asset yields an empty string rather than
                // an exception.
                inputStream = mContext.getAssets().open(Category + "_localTemplate.json");
                bReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = bReader.readLine()) != null) {
                    jsonDataBuilder.append(line);
                }

            } catch (FileNotFoundException e) {

            } catch (IOException e) {

            } finally {
                if (bReader != null) {
                    try {
                        bReader.close();
                    } catch (IOException e) {

                    }
                }
            }
            return jsonDataBuilder.toString();
        }
    }

    /**
     * The caller's contentArray becomes the content array of the new object, so its elements are
     * written exactly as given.
     */
    public static void saveTemplateObject(String categoryName, JsonArray contentArray, Context mContext) {

        JsonObject json = new JsonObject();
        JsonObject category = new JsonObject();
        category.addProperty("category", categoryName);
        category.add("content", contentArray);
        // The outer object is keyed by categoryName, so reading the category object back requires
        // looking up that same name.
        json.add(categoryName, category);

        String getFilesDir = "";
        File filesDir = mContext.getExternalFilesDir("ResTemplateJson");
        if (filesDir != null) {
            String externalFilesDir = filesDir.getAbsolutePath() + File.separator; // 全局文件地址
            String localFileName = categoryName + "_localFileTemplate.json"; // 文件名称
            getFilesDir = externalFilesDir + localFileName;
        }
        File saveLocalJsonFile = new File(getFilesDir);

        // Write failures are swallowed; callers get no sign that nothing was saved.
        // 将JSONObject写入文件; the file is closed whether or not the write succeeds.
        try (FileOutputStream fos = new FileOutputStream(saveLocalJsonFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8")) {
            writer.write(json.toString());
            writer.flush();
        } catch (IOException e) {
        }
    }


    /**
     * 保存
     */
    public static void saveTemplateList(String categoryName, ArrayList<String> nameList, ArrayList<Boolean> isEditedList, ArrayList<Boolean> isFromNetList, ArrayList<String> thumbnailUrlList, ArrayList<String> contentUrlList, ArrayList<String> percentageList, Context mContext) {

        // Builds one content entry per index from the parallel lists. Every list must be at least
        // as long as thumbnailUrlList, or get throws IndexOutOfBoundsException, which is not
        // caught here.
        JsonObject json = new JsonObject();
        JsonArray contentArray = new JsonArray();
        for (int i = 0; i < thumbnailUrlList.size(); i++) {
            JsonObject jObj = new JsonObject();
            jObj.addProperty("name", nameList.get(i));
            jObj.addProperty("isEdited", isEditedList.get(i));
            jObj.addProperty("isFromNet", isFromNetList.get(i));
            jObj.addProperty("thumbnailUrl", thumbnailUrlList.get(i));
            jObj.addProperty("contentUrl", contentUrlList.get(i));
            // percentage is stored as a JSON string, while isEdited and isFromNet become JSON
            // booleans.
            jObj.addProperty("percentage", percentageList.get(i));
            contentArray.add(jObj);
        }
        JsonObject category = new JsonObject();
        category.addProperty("category", categoryName);
        category.add("content", contentArray);

        json.add(categoryName, category);



        String getFilesDir = "";
        File filesDir = mContext.getExternalFilesDir("ResTemplateJson");
        if (filesDir != null) {
            String externalFilesDir = filesDir.getAbsolutePath() + File.separator; // 全局文件地址
            String localFileName = categoryName + "_localFileTemplate.json"; // 文件名称
            getFilesDir = externalFilesDir + localFileName;
        }
        // As in saveTemplateObject, a failure to open or write the file is swallowed, so the
        // caller cannot tell whether the list was saved.
        File saveLocalJsonFile = new File(getFilesDir);

        // 将JSONObject写入文件; the file is closed whether or not the write succeeds.
        try (FileOutputStream fos = new FileOutputStream(saveLocalJsonFile);
             OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8")) {
            writer.write(json.toString());
            writer.flush();
        } catch (IOException e) {
        }
    }
}
